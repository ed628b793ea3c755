package me.dorlato.moemoekyun.client

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.apollographql.apollo.ApolloCall
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.Response
import com.apollographql.apollo.exception.ApolloException
import me.dorlato.moemoekyun.CheckFavoriteQuery
import me.dorlato.moemoekyun.FavoriteMutation
import me.dorlato.moemoekyun.FavoritesQuery
import me.dorlato.moemoekyun.LoginMfaMutation
import me.dorlato.moemoekyun.LoginMutation
import me.dorlato.moemoekyun.R
import me.dorlato.moemoekyun.RegisterMutation
import me.dorlato.moemoekyun.RequestSongMutation
import me.dorlato.moemoekyun.SongQuery
import me.dorlato.moemoekyun.SongsQuery
import me.dorlato.moemoekyun.UserQuery
import me.dorlato.moemoekyun.client.model.Song
import me.dorlato.moemoekyun.client.model.User
import okhttp3.OkHttpClient

typealias OnError = (message: String) -> Unit

/**
 * Sends the app's operations to the server that the server_url setting names, with the signed-in
 * user's token; each answer, or the server's error message, comes back on the main thread.
 */
class ApiClient(context: Context) {
    private val prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
    private val main = Handler(Looper.getMainLooper())

    /** The server's base URL, ending in a slash. */
    val serverUrl: String = prefs.getString(SERVER_URL, null) ?: context.getString(R.string.server_url)

    val token: String? get() = prefs.getString(TOKEN, null)
    val username: String? get() = prefs.getString(USERNAME, null)
    val isAuthenticated: Boolean get() = token != null

    /** Between a login that asks for a one-time code and loginMFA: the user and the token good for it. */
    private var pendingLogin: Pair<String, String>? = null

    /** Sends each request with the token, when there is one. */
    internal val http: OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val token = pendingLogin?.second ?: token
        chain.proceed(
            if (token == null) chain.request()
            else chain.request().newBuilder().header("Authorization", "Bearer $token").build()
        )
    }.build()

    private val apollo = ApolloClient.builder().serverUrl(serverUrl + "graphql").okHttpClient(http).build()

    fun imageUrl(name: String) = serverUrl + "images/" + name

    private fun <D : Operation.Data> send(call: ApolloCall<D>, onError: OnError, onData: (D) -> Unit) =
        call.enqueue(object : ApolloCall.Callback<D>() {
            override fun onResponse(response: Response<D>) {
                val data = response.data
                main.post {
                    if (data != null && !response.hasErrors()) onData(data)
                    else onError(response.errors?.firstOrNull()?.message ?: "The server gave no answer")
                }
            }

            override fun onFailure(e: ApolloException) {
                main.post { onError(e.message ?: e.toString()) }
            }
        })

    fun songs(offset: Int, count: Int, onError: OnError, onSongs: (List<Song>) -> Unit) =
        send(apollo.query(SongsQuery(offset, count, Input.absent())), onError) { data ->
            onSongs(data.songs?.songs.orEmpty().map { Song.from(it.fragments.songListFields) })
        }

    fun song(id: Int, onError: OnError, onSong: (Song) -> Unit) =
        send(apollo.query(SongQuery(id)), onError) { data ->
            onSong(Song.from(data.song!!.fragments.songFields, ::imageUrl))
        }

    /** Answers which of [ids] are the signed-in user's favourites. */
    fun checkFavorite(ids: List<Int>, onError: OnError, onFavorites: (List<Int>) -> Unit) =
        send(apollo.query(CheckFavoriteQuery(ids)), onError) { onFavorites(it.checkFavorite) }

    /** Favourites the song, or unfavourites it when it is one. */
    fun favorite(id: Int, onError: OnError, onDone: () -> Unit) =
        send(apollo.mutate(FavoriteMutation(id)), onError) { onDone() }

    fun requestSong(id: Int, onError: OnError, onDone: () -> Unit) =
        send(apollo.mutate(RequestSongMutation(id, Input.absent())), onError) { onDone() }

    fun user(username: String, onError: OnError, onUser: (User) -> Unit) =
        send(apollo.query(UserQuery(username)), onError) { data ->
            val user = data.user!!
            onUser(User(user.username, user.displayName ?: user.username,
                user.avatarImage?.let(::imageUrl), user.bannerImage?.let(::imageUrl)))
        }

    fun favorites(username: String, onError: OnError, onSongs: (List<Song>) -> Unit) =
        send(apollo.query(FavoritesQuery(username, 0, PAGE, Input.absent())), onError) { data ->
            onSongs(data.user?.favorites?.favorites.orEmpty().mapNotNull { it?.song?.fragments?.songListFields?.let(Song::from) })
        }

    /** Signs in; [onDone] gets true when the server wants the one-time code first (see [loginMfa]). */
    fun login(username: String, password: String, onError: OnError, onDone: (needsCode: Boolean) -> Unit) =
        send(apollo.mutate(LoginMutation(username, password)), onError) { data ->
            if (data.login.mfa) pendingLogin = username to data.login.token else keep(username, data.login.token)
            onDone(data.login.mfa)
        }

    fun loginMfa(code: String, onError: OnError, onDone: () -> Unit) =
        send(apollo.mutate(LoginMfaMutation(code)), onError) { data ->
            keep(pendingLogin!!.first, data.loginMFA.token)
            pendingLogin = null
            onDone()
        }

    /** Registers, then signs in as the new user. */
    fun register(email: String, username: String, password: String, onError: OnError, onDone: (needsCode: Boolean) -> Unit) =
        send(apollo.mutate(RegisterMutation(email, username, password)), onError) { login(username, password, onError, onDone) }

    private fun keep(username: String, token: String) =
        prefs.edit().putString(USERNAME, username).putString(TOKEN, token).apply()

    companion object {
        const val PREFS = "moemoekyun"
        const val SERVER_URL = "server_url"
        private const val TOKEN = "token"
        private const val USERNAME = "username"
        /** How many songs one list asks for. */
        const val PAGE = 100
    }
}
