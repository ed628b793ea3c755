/*
 * Stand-in for the radio's server, which can't be had here: GraphQL over HTTP for the app's ten
 * operations (graphql-java) against the in-memory Store, the now-playing feed (a WebSocket at
 * /feed), the audio stream (a short generated sound at /stream) and the placeholder images that the
 * data file names, on MockWebServer. Start it with the README's command; tests start it in-process.
 */
package stubserver

import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import graphql.ExecutionInput
import graphql.GraphQL
import graphql.GraphqlErrorBuilder
import graphql.execution.DataFetcherExceptionHandler
import graphql.execution.DataFetcherExceptionHandlerResult
import graphql.schema.DataFetchingEnvironment
import graphql.schema.idl.RuntimeWiring
import graphql.schema.idl.SchemaGenerator
import graphql.schema.idl.SchemaParser
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import java.util.logging.Level
import java.util.logging.Logger

private val SCHEMA = """
    type Query {
      user(username: String!): User
      song(id: Int!): Song
      songs(offset: Int!, count: Int!, kpop: Boolean): Songs
      checkFavorite(songs: [Int!]!): [Int!]!
    }
    type Mutation {
      login(username: String!, password: String!): Login!
      loginMFA(token: String!): Login!
      register(email: String!, username: String!, password: String!): User!
      favoriteSong(id: Int!): Song!
      requestSong(id: Int!, kpop: Boolean): Song!
    }
    type Login { mfa: Boolean!, token: String! }
    type User {
      uuid: String!, username: String!, displayName: String, avatarImage: String, bannerImage: String
      favorites(offset: Int!, count: Int!, kpop: Boolean): Favorites!
    }
    type Favorites { favorites: [Favorite]! }
    type Favorite { song: Song, createdAt: String }
    type Songs { songs: [Song!]! }
    type Song {
      id: Int!, title: String, titleRomaji: String, artists: [Artist]!, albums: [Album]!, sources: [Source]!
      duration: Int!, enabled: Boolean!
    }
    type Artist { name: String, nameRomaji: String, image: String }
    type Album { name: String!, nameRomaji: String, image: String }
    type Source { name: String, nameRomaji: String, image: String }
""".trimIndent()

/** [event]: the name of the event that the radio is running, if any. */
class RadioServer(private val store: Store = Store.load(), private val event: String? = null) {
    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).serializeNulls().create()
    private val graphQL = GraphQL.newGraphQL(SchemaGenerator().makeExecutableSchema(SchemaParser().parse(SCHEMA), wiring()))
        .defaultDataFetcherExceptionHandler(DataFetcherExceptionHandler { params ->
            CompletableFuture.completedFuture(DataFetcherExceptionHandlerResult.newResult(
                GraphqlErrorBuilder.newError().message(params.exception.message).path(params.path).build()).build())
        }).build()
    init {
        Logger.getLogger(MockWebServer::class.java.name).level = Level.WARNING
    }

    private val server = MockWebServer().apply {
        setDispatcher(object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = route(request)
        })
    }

    /** Each open feed with its token ("" for none), and the last message that it was sent. */
    private val feeds = HashMap<WebSocket, String>()
    private val sent = HashMap<WebSocket, String>()
    private val ticker = Executors.newSingleThreadScheduledExecutor { Thread(it).apply { isDaemon = true } }
    private val sound = wave()

    /** Listens on [port] (0: a free one) and answers with the server's URL. */
    fun start(port: Int): String {
        server.start(port)
        ticker.scheduleAtFixedRate({ tick() }, 1, 1, TimeUnit.SECONDS)
        return server.url("/").toString()
    }

    fun close() {
        ticker.shutdown()
        server.shutdown()
    }

    /** Plays on to [now], and tells each feed what changed. */
    fun tick(now: Long = System.currentTimeMillis()) = synchronized(store) {
        store.advance(now)
        broadcast()
    }

    private fun broadcast() {
        for ((socket, token) in feeds) {
            val message = feedMessage(store.user(token))
            if (sent.put(socket, message) != message) socket.send(message)
        }
    }

    private fun feedMessage(user: UserData?): String {
        val (size, position) = store.queueFor(user)
        return gson.toJson(mapOf(
            "song" to store.playing,
            "requester" to store.requester?.let { it.displayName ?: it.username },
            "event" to event?.let { mapOf("name" to it) },
            "listeners" to feeds.size,
            "queue" to mapOf("size" to size, "position" to position)
        ))
    }

    private fun feed(token: String?) = object : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) = synchronized(store) {
            feeds[webSocket] = token.orEmpty()
            broadcast()
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
            closed(webSocket)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) = closed(webSocket)
    }

    private fun closed(socket: WebSocket) = synchronized(store) {
        feeds.remove(socket)
        sent.remove(socket)
        broadcast()
    }

    /** Two seconds of a 440 Hz tone, as an 8-bit mono WAV file. */
    private fun wave(): ByteArray {
        val rate = 8000
        val samples = ByteArray(rate * 2) { (128 + 100 * sin(2 * PI * 440 * it / rate)).toInt().toByte() }
        return ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN)
            .put("RIFF".toByteArray()).putInt(36 + samples.size).put("WAVEfmt ".toByteArray())
            .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate).putShort(1).putShort(8)
            .put("data".toByteArray()).putInt(samples.size).array() + samples
    }

    private fun route(request: RecordedRequest): MockResponse {
        val path = request.path.substringBefore('?')
        return when {
            path == "/graphql" && request.method == "POST" -> graphql(request)
            path == "/feed" -> MockResponse().withWebSocketUpgrade(feed(token(request)))
            path == "/stream" -> MockResponse().setHeader("Content-Type", "audio/wav").setBody(Buffer().write(sound))
            path.startsWith("/images/") -> resource("/images/" + path.substringAfterLast('/'), "image/png")
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun token(request: RecordedRequest) = request.getHeader("Authorization")?.removePrefix("Bearer ")

    @Suppress("UNCHECKED_CAST")
    private fun graphql(request: RecordedRequest): MockResponse {
        val body = gson.fromJson(request.body.readUtf8(), Map::class.java) as Map<String, Any?>
        val input = ExecutionInput.newExecutionInput()
            .query(body["query"] as String)
            .operationName(body["operationName"] as String?)
            .variables(body["variables"] as Map<String, Any?>? ?: emptyMap())
            .graphQLContext(token(request)?.let { mapOf("token" to it) } ?: emptyMap<String, Any>())
            .build()
        val result = synchronized(store) { graphQL.execute(input).also { broadcast() } }
        return MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(result.toSpecification()))
    }

    private fun resource(name: String, type: String): MockResponse {
        val bytes = javaClass.getResourceAsStream(name)?.use { it.readBytes() } ?: return MockResponse().setResponseCode(404)
        return MockResponse().setHeader("Content-Type", type).setBody(Buffer().write(bytes))
    }

    private fun wiring(): RuntimeWiring {
        fun DataFetchingEnvironment.user() =
            store.user(graphQlContext.get<String?>("token")) ?: throw Refused("Sign in first")
        fun DataFetchingEnvironment.int(name: String) = getArgument<Int>(name)!!
        fun DataFetchingEnvironment.string(name: String) = getArgument<String>(name)!!
        return RuntimeWiring.newRuntimeWiring()
            .type("Query") { type ->
                type.dataFetcher("user") { store.userNamed(it.string("username")) ?: throw Refused("There is no user ${it.string("username")}") }
                    .dataFetcher("song") { store.song(it.int("id")) }
                    .dataFetcher("songs") { mapOf("songs" to store.songs(it.int("offset"), it.int("count"), it.getArgument("kpop"))) }
                    .dataFetcher("checkFavorite") { store.checkFavorite(it.user(), it.getArgument("songs")!!) }
            }
            .type("Mutation") { type ->
                type.dataFetcher("login") { store.login(it.string("username"), it.string("password")) }
                    .dataFetcher("loginMFA") { store.loginMfa(it.graphQlContext.get<String?>("token"), it.string("token")) }
                    .dataFetcher("register") { store.register(it.string("email"), it.string("username"), it.string("password")) }
                    .dataFetcher("favoriteSong") { store.favorite(it.user(), it.int("id")) }
                    .dataFetcher("requestSong") { store.request(it.user(), it.int("id")) }
            }
            .type("User") { type ->
                type.dataFetcher("favorites") {
                    mapOf("favorites" to store.favorites(it.getSource()!!, it.int("offset"), it.int("count"), it.getArgument("kpop")))
                }
            }
            .build()
    }
}

fun main() {
    val port = System.getProperty("port", "8080").toInt()
    println("Radio server stand-in at " + RadioServer(event = System.getProperty("event")).start(port))
    Thread.sleep(Long.MAX_VALUE)
}
