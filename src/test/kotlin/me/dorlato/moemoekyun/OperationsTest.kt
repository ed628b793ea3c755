/*
 * Checks the generated GraphQL operation classes without a server. Each operation is serialised to
 * a request body and compared piece by piece, and canned JSON answers are parsed into the data
 * classes. parse wraps an answer in the top-level data field that Operation.parse expects and
 * returns its data, failing if none came back.
 */
package me.dorlato.moemoekyun

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import okio.ByteString.Companion.encodeUtf8
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

class OperationsTest {
    private fun <D : Operation.Data> parse(operation: Operation<D, D, *>, data: String): D =
        operation.parse("""{"data":$data}""".encodeUtf8()).data!!

    /**
     * Stops inside the first artist object, so each use must close that object, the artists array
     * and the song object itself.
     */
    private val song = """"__typename":"Song","id":7,"title":"Title","titleRomaji":null,"artists":[{"__typename":"Artist","name":"Artist","nameRomaji":null"""

    @Test
    fun `each operation sends its name, document and variables`() {
        val variables = mapOf(
            CheckFavoriteQuery(listOf(1, 2)) to """{"songs":[1,2]}""",
            FavoriteMutation(3) to """{"id":3}""",
            FavoritesQuery("mio", 0, 10, Input.absent()) to """{"username":"mio","offset":0,"count":10}""",
            LoginMfaMutation("123456") to """{"otpToken":"123456"}""",
            LoginMutation("mio", "pw") to """{"username":"mio","password":"pw"}""",
            RegisterMutation("m@x.org", "mio", "pw") to """{"email":"m@x.org","username":"mio","password":"pw"}""",
            RequestSongMutation(4, Input.absent()) to """{"id":4}""",
            RequestSongMutation(4, Input.optional(true)) to """{"id":4,"kpop":true}""",
            SongQuery(5) to """{"id":5}""",
            SongsQuery(0, 20, Input.optional(false)) to """{"offset":0,"count":20,"kpop":false}""",
            UserQuery("mio") to """{"username":"mio"}"""
        )
        // Checks pieces rather than the whole body, so the key order between operationName,
        // variables and query does not matter.
        for ((operation, expected) in variables) {
            val body = operation.composeRequestBody().utf8()
            assertTrue(body, body.contains(""""operationName":"${operation.name().name()}""""))
            // Absent inputs are left out of variables: RequestSongMutation(4, Input.absent())
            // sends {"id":4}, while Input.optional(true) adds "kpop":true.
            assertTrue(body, body.contains(""""variables":$expected"""))
            // The query document sits inside a JSON string, so its quotes appear escaped in the
            // body.
            assertTrue(body, body.contains(""""query":"${operation.queryDocument().replace("\"", "\\\"")}""""))
        }
    }

    @Test
    fun `each operation parses its answer into its data`() {
        assertEquals(listOf(2), parse(CheckFavoriteQuery(listOf(1, 2)), """{"checkFavorite":[2]}""").checkFavorite)
        assertEquals(3, parse(FavoriteMutation(3), """{"favoriteSong":{"__typename":"Song","id":3}}""").favoriteSong.id)
        val favorites = parse(FavoritesQuery("mio", 0, 10, Input.absent()),
            """{"user":{"__typename":"User","favorites":{"__typename":"Favorites","favorites":[{"__typename":"Favorite","song":{$song}]},"createdAt":null}]}}}""")
        // Nested song fields are reached through fragments: songListFields here, and songFields
        // for SongQuery.
        assertEquals("Artist", favorites.user!!.favorites.favorites[0]!!.song!!.fragments.songListFields.artists[0]!!.name)
        assertEquals("t2", parse(LoginMfaMutation("1"), """{"loginMFA":{"__typename":"Login","token":"t2"}}""").loginMFA.token)
        // The expected Login is built from typename, mfa and token, and must equal the parsed one
        // field for field.
        assertEquals(LoginMutation.Login("Login", true, "t1"),
            parse(LoginMutation("mio", "pw"), """{"login":{"__typename":"Login","mfa":true,"token":"t1"}}""").login)
        assertEquals("u1", parse(RegisterMutation("e", "u", "p"), """{"register":{"__typename":"User","uuid":"u1"}}""").register.uuid)
        assertEquals(4, parse(RequestSongMutation(4, Input.absent()), """{"requestSong":{"__typename":"Song","id":4}}""").requestSong.id)
        // The extra image field goes on the one artist before the arrays close, and the details
        // fields follow.
        val details = parse(SongQuery(7), """{"song":{$song,"image":null}],"albums":[{"__typename":"Album","name":"Album","nameRomaji":null,"image":"a.png"}],"sources":[],"duration":185,"enabled":true}}""")
        assertEquals(185, details.song!!.fragments.songFields.duration)
        assertEquals("a.png", details.song!!.fragments.songFields.albums[0]!!.image)
        val songs = parse(SongsQuery(0, 1, Input.absent()), """{"songs":{"__typename":"Songs","songs":[{$song}]}]}}""")
        assertEquals("Title", songs.songs!!.songs[0].fragments.songListFields.title)
        // A null user is allowed and parses to null.
        assertEquals(null, parse(UserQuery("x"), """{"user":null}""").user)
        assertEquals("Mio", parse(UserQuery("mio"),
            """{"user":{"__typename":"User","uuid":"u","username":"mio","displayName":"Mio","avatarImage":null,"bannerImage":null}}""").user!!.displayName)
    }

    @Test
    fun `an answer without a required field fails`() {
        assertThrows(NullPointerException::class.java) {
            // Without a token here, and without a duration below, a required field is missing and
            // parsing throws NullPointerException.
            parse(LoginMutation("mio", "pw"), """{"login":{"__typename":"Login","mfa":false}}""")
        }
        assertThrows(NullPointerException::class.java) {
            parse(SongQuery(7), """{"song":{$song,"image":null}],"albums":[],"sources":[],"enabled":true}}""")
        }
        assertThrows(NullPointerException::class.java) {
            // A null list for a non-null field fails the same way.
            parse(CheckFavoriteQuery(listOf(1)), """{"checkFavorite":null}""")
        }
    }
}
