/*
 * Stand-in for the radio's server, which can't be had here: GraphQL over HTTP for the app's ten
 * operations (graphql-java) against the in-memory Store, and the placeholder images that the data
 * file names, on MockWebServer. Start it with the README's command; tests start it in-process.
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
import okio.Buffer
import java.util.concurrent.CompletableFuture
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

class RadioServer(private val store: Store = Store.load()) {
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

    /** Listens on [port] (0: a free one) and answers with the server's URL. */
    fun start(port: Int): String {
        server.start(port)
        return server.url("/").toString()
    }

    fun close() = server.shutdown()

    private fun route(request: RecordedRequest): MockResponse {
        val path = request.path.substringBefore('?')
        return when {
            path == "/graphql" && request.method == "POST" -> graphql(request)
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
        val result = synchronized(store) { graphQL.execute(input) }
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
    println("Radio server stand-in at " + RadioServer().start(port))
    Thread.sleep(Long.MAX_VALUE)
}
