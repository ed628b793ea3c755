/*
 * Stand-in for the radio's server, which can't be had here: its in-memory store, seeded from
 * stubs/data/radio.json. Sign-in is a plain stand-in: passwords and one-time codes come from the
 * data file, and a token is a random string that this process remembers.
 */
package stubserver

import com.google.gson.Gson
import java.time.Instant
import java.util.UUID

class Named(val name: String?, val nameRomaji: String?, val image: String?)

class SongData(
    val id: Int, val title: String?, val titleRomaji: String?, val artists: List<Named>, val albums: List<Named>,
    val sources: List<Named>, val duration: Int, val enabled: Boolean, val kpop: Boolean
)

class UserData(
    val uuid: String, val username: String, val displayName: String?, val email: String, val password: String,
    val otp: String?, val avatarImage: String?, val bannerImage: String?, val favorites: MutableMap<Int, String>
)

class Favorite(val song: SongData, val createdAt: String)

class Login(val mfa: Boolean, val token: String)

/** A refusal that the client sees as the GraphQL error's message. */
class Refused(message: String) : Exception(message)

class Store(val songs: List<SongData>, val users: MutableList<UserData>) {
    /** token to (username, whether it is good for more than loginMFA) */
    private val sessions = HashMap<String, Pair<String, Boolean>>()

    fun user(token: String?): UserData? = sessions[token]?.takeIf { it.second }?.let { userNamed(it.first) }

    fun userNamed(username: String): UserData? = users.find { it.username == username }

    fun song(id: Int): SongData = songs.find { it.id == id } ?: throw Refused("There is no song $id")

    fun songs(offset: Int, count: Int, kpop: Boolean?): List<SongData> =
        songs.filter { kpop == null || it.kpop == kpop }.drop(offset).take(count)

    fun login(username: String, password: String): Login {
        val user = userNamed(username)?.takeIf { it.password == password }
            ?: throw Refused("Wrong username or password")
        return Login(user.otp != null, newToken(user, user.otp == null))
    }

    /** [token] is the one that login gave for a user with a one-time code. */
    fun loginMfa(token: String?, code: String): Login {
        val user = sessions[token]?.takeIf { !it.second }?.let { userNamed(it.first) }
            ?: throw Refused("Sign in with your password first")
        if (user.otp != code) throw Refused("Wrong one-time code")
        sessions.remove(token)
        return Login(false, newToken(user, true))
    }

    fun register(email: String, username: String, password: String): UserData {
        if (userNamed(username) != null) throw Refused("The username $username is taken")
        return UserData(UUID.randomUUID().toString(), username, null, email, password, null, null, null, LinkedHashMap())
            .also { users += it }
    }

    fun favorites(user: UserData, offset: Int, count: Int, kpop: Boolean?): List<Favorite> =
        user.favorites.map { (id, createdAt) -> Favorite(song(id), createdAt) }
            .filter { kpop == null || it.song.kpop == kpop }.drop(offset).take(count)

    /** Favourites the song, or unfavourites it when it was a favourite. */
    fun favorite(user: UserData, id: Int): SongData {
        val song = song(id)
        if (user.favorites.remove(id) == null) user.favorites[id] = Instant.now().toString()
        return song
    }

    fun checkFavorite(user: UserData, ids: List<Int>): List<Int> = ids.filter { it in user.favorites }

    /** Requested songs, in the order they will play, with who asked for each. */
    val requests = ArrayDeque<Pair<SongData, UserData>>()

    fun request(user: UserData, id: Int): SongData = song(id).also { requests += it to user }

    /** What the radio plays now, and who requested it. */
    var playing: SongData = songs.first()
        private set
    var requester: UserData? = null
        private set
    private var startedAt = System.currentTimeMillis()
    val endsAt: Long get() = startedAt + playing.duration * 1000L

    /** Moves on when the playing song is over: to the first request, else to the next song in the list. */
    fun advance(now: Long) {
        while (now >= endsAt) {
            startedAt = endsAt
            val request = requests.removeFirstOrNull()
            playing = request?.first ?: songs[(songs.indexOf(playing) + 1) % songs.size]
            requester = request?.second
        }
    }

    /** The queue's size, and how many requests are ahead of [user]'s first one (the size when there is none). */
    fun queueFor(user: UserData?): Pair<Int, Int> =
        requests.size to requests.indexOfFirst { it.second == user }.let { if (it < 0) requests.size else it }

    private fun newToken(user: UserData, full: Boolean): String =
        UUID.randomUUID().toString().also { sessions[it] = user.username to full }

    companion object {
        private class Seed(val songs: List<SongData>, val users: MutableList<UserData>)

        fun load(): Store = Store::class.java.getResourceAsStream("/radio.json")!!.reader().use {
            Gson().fromJson(it, Seed::class.java).let { seed -> Store(seed.songs, seed.users) }
        }
    }
}
