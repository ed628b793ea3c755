/*
 * Exercises ApiClient against a local RadioServer loaded with a fresh Store for each test. JUnit
 * builds a new instance per test, and the fields start the server before the client is created.
 * answer turns a call's error and success callbacks into a Result and drives the main looper until
 * one fires. error takes the failure's message, which is the server's text.
 */
package me.dorlato.moemoekyun.client

import me.dorlato.moemoekyun.client.model.Song
import me.dorlato.moemoekyun.client.model.User
import me.dorlato.moemoekyun.startServer
import me.dorlato.moemoekyun.waitUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.Store
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class ApiClientTest {
    private val store = Store.load()
    private val server = startServer(store)
    private val api = ApiClient(RuntimeEnvironment.getApplication())

    @After
    fun stop() = server.close()

    /** Sends one call and waits for its answer, or for the server's error message. */
    private fun <T> answer(call: (OnError, (T) -> Unit) -> Unit): Result<T> {
        var result: Result<T>? = null
        // Whichever callback fires sets result; the error text becomes the exception's message.
        call({ result = Result.failure(Exception(it)) }, { result = Result.success(it) })
        waitUntil { result != null }
        return result!!
    }

    /**
     * The !! fails the test when the call succeeds instead.
     */
    private fun error(call: (OnError, (Any?) -> Unit) -> Unit) = answer(call).exceptionOrNull()!!.message

    @Test
    fun `songs and a song's details come from the server, its art too`() {
        val songs = answer<List<Song>> { e, ok -> api.songs(1, 2, e, ok) }.getOrThrow()
        assertEquals(listOf("Paper Planes", "Natsu Matsuri"), songs.map { it.titleString })
        assertEquals("Riko Amano, Sora Kita", songs[0].artistsString)

        val song = answer<Song> { e, ok -> api.song(1, e, ok) }.getOrThrow()
        assertEquals(listOf("Quiet Rooms", "Kana Hoshino \u00b7 3:05", "After School Club"),
            listOf(song.albumsString, song.artistsString + " \u00b7 " + song.durationString, song.sourcesString))
        // Fetches the album art URL directly; bytes 1 to 3 of a PNG file's signature spell PNG.
        val png = URL(song.albumArtUrl).readBytes()
        assertEquals("PNG", String(png, 1, 3))
        // An unknown id reaches the error callback with the server's message.
        assertEquals("There is no song 99", error { e, ok -> api.song(99, e, ok) })
    }

    @Test
    fun `sign-in with a one-time code, then the user's favourites, check, toggle and request`() {
        // true means a one-time code is needed, so the client is not signed in yet.
        assertEquals(true, answer<Boolean> { e, ok -> api.login("ritsu", "drums", e, ok) }.getOrThrow())
        assertFalse(api.isAuthenticated)
        // A wrong code is refused, and a later right code still works.
        assertEquals("Wrong one-time code", error { e, ok -> api.loginMfa("000000", e) { ok(null) } })
        answer<Unit> { e, ok -> api.loginMfa("246810", e) { ok(Unit) } }.getOrThrow()
        assertTrue(api.isAuthenticated)
        assertEquals("ritsu", api.username)

        assertEquals(User("ritsu", "ritsu", null, null), answer<User> { e, ok -> api.user("ritsu", e, ok) }.getOrThrow())
        // favorite toggles: the first call adds song 2 and the second removes it again.
        answer<Unit> { e, ok -> api.favorite(2, e) { ok(Unit) } }.getOrThrow()
        assertEquals(listOf(2), answer<List<Song>> { e, ok -> api.favorites("ritsu", e, ok) }.getOrThrow().map { it.id })
        // checkFavorite returns only those of the given ids that are favourites.
        assertEquals(listOf(2), answer<List<Int>> { e, ok -> api.checkFavorite(listOf(1, 2), e, ok) }.getOrThrow())
        answer<Unit> { e, ok -> api.favorite(2, e) { ok(Unit) } }.getOrThrow()
        assertEquals(emptyList<Int>(), answer<List<Int>> { e, ok -> api.checkFavorite(listOf(1, 2), e, ok) }.getOrThrow())

        answer<Unit> { e, ok -> api.requestSong(3, e) { ok(Unit) } }.getOrThrow()
        // The request is recorded in the store as a pair of song and user.
        assertEquals(3 to "ritsu", store.requests.single().let { it.first.id to it.second.username })
    }

    @Test
    fun `register signs the new user in, and a taken username is refused`() {
        // false means no one-time code is needed; registering signs in at once.
        assertEquals(false, answer<Boolean> { e, ok -> api.register("k@x.org", "kei", "pw", e, ok) }.getOrThrow())
        assertEquals("kei", api.username)
        assertTrue(api.isAuthenticated)
        assertEquals("The username mio is taken", error { e, ok -> api.register("m@x.org", "mio", "pw", e, ok) })
    }

    @Test
    fun `a wrong password and a favourite without sign-in are refused`() {
        assertEquals("Wrong username or password", error { e, ok -> api.login("mio", "wrong", e, ok) })
        assertFalse(api.isAuthenticated)
        // Calls that need a signed-in user report the server's refusal through the error callback.
        assertEquals("Sign in first", error { e, ok -> api.favorite(1, e) { ok(null) } })
    }
}
