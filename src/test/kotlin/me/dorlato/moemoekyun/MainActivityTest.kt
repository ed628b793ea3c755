/*
 * Runs MainActivity under Robolectric against a local RadioServer fed from a freshly loaded Store.
 * Each test checks the screens through the text they show and through the store's state. Each test
 * calls launch, which starts the server, can sign in first through a separate ApiClient, and then
 * builds the activity; stop closes the server afterwards. Every wait goes through waitUntil, which
 * drives the main looper, because under Robolectric posted UI work only runs while that looper is
 * driven.
 */
package me.dorlato.moemoekyun

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.ActionMenuItemView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.button.MaterialButton
import me.dorlato.moemoekyun.client.ApiClient
import me.dorlato.moemoekyun.databinding.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import stubserver.RadioServer
import stubserver.Store

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val store = Store.load()
    /**
     * Set by launch; every test must call launch, since stop reads this field.
     */
    private lateinit var server: RadioServer

    @After
    fun stop() = server.close()

    private fun launch(event: String? = null, username: String? = null, password: String? = null): MainActivity {
        server = startServer(store, event)
        if (username != null) {
            var signedIn = false
            // A failed sign-in throws inside the error callback and fails the test; a password
            // must be given whenever a username is.
            ApiClient(RuntimeEnvironment.getApplication()).login(username, password!!, { throw AssertionError(it) }) { signedIn = true }
            waitUntil { signedIn }
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.shown() = texts(nowPlaying.root)

    private fun MainActivity.content() = findViewById<FrameLayout>(R.id.content)

    /**
     * Flattens a view tree depth-first, putting each view before its children.
     */
    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** The action bar's item, as shown. */
    private fun MainActivity.menuItem() = views(window.decorView).filterIsInstance<ActionMenuItemView>().single()

    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Types [values] into the latest dialog's fields and presses its [button] (whose click goes through the looper). */
    private fun answer(vararg values: String, button: Int = DialogInterface.BUTTON_POSITIVE) {
        // Fields are filled in tree order and paired with values by zip, so extra fields stay as
        // they are and extra values are dropped.
        views(dialog().window!!.decorView).filterIsInstance<EditText>().zip(values).forEach { (field, value) -> field.setText(value) }
        dialog().getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the sheet shows the radio's song, listeners and requester, opens and closes, and hides without the feed`() {
        val activity = launch(username = "mio", password = "ribbon")
        waitUntil { activity.shown().containsAll(listOf("Morning Tea", "Kana Hoshino", "1")) }

        var requested = false
        activity.api.requestSong(3, { throw AssertionError(it) }) { requested = true }
        waitUntil { requested }
        // Moving the server's clock to store.endsAt is expected to end the current song, so that
        // the requested one plays with its requester shown.
        server.tick(store.endsAt)
        waitUntil { activity.shown().containsAll(listOf("Natsu Matsuri", "Mio")) }

        val sheet = BottomSheetBehavior.from(activity.nowPlaying.nowPlayingSheet)
        activity.nowPlaying.miniPlayer.root.performClick()
        // The sheet's state and miniPlayerAlpha change through animation, hence the wait rather
        // than an immediate assertion.
        waitUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED && activity.radioVm.miniPlayerAlpha == 0f }
        activity.nowPlaying.collapseBtn.performClick()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_COLLAPSED && activity.radioVm.miniPlayerAlpha == 1f }

        server.close()
        // Closing the server cuts the feed, and the sheet is expected to hide.
        waitUntil { activity.nowPlaying.nowPlayingSheet.visibility == View.GONE }
    }

    @Test
    fun `during an event the sheet names it`() {
        val activity = launch(event = "Winter Festival")
        // While an event runs, the requester line shows the event's name.
        waitUntil { activity.nowPlaying.fullPlayer.radioControls.requestedBy.text.toString() == "Winter Festival" }
    }

    @Test
    fun `play and pause start and stop the stream`() {
        val activity = launch()
        // Robolectric's media player only plays data sources registered with addMediaInfo; this
        // one lasts 2000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.api.serverUrl + "stream"), ShadowMediaPlayer.MediaInfo(2000, 0))
        activity.nowPlaying.fullPlayer.radioControls.playPauseBtn.performClick()
        waitUntil { activity.player?.isPlaying == true }
        activity.nowPlaying.miniPlayer.miniPlayPause.performClick()
        // Pausing is checked at once, without waiting, so it must drop the player synchronously.
        assertNull(activity.player)
    }

    @Test
    fun `the star toggles the song's favourite on the server`() {
        val activity = launch(username = "mio", password = "ribbon")
        val favorites = store.userNamed("mio")!!.favorites
        // The signed-in user starts with the current song, id 1, among its favourites.
        waitUntil { activity.radioVm.currentSong?.id == 1 && activity.radioVm.isFavorited }

        activity.nowPlaying.fullPlayer.radioControls.favoriteBtn.performClick()
        waitUntil { !activity.radioVm.isFavorited }
        assertFalse(1 in favorites)
        activity.nowPlaying.fullPlayer.radioControls.favoriteBtn.performClick()
        waitUntil { activity.radioVm.isFavorited }
        assertEquals(true, 1 in favorites)
    }

    @Test
    fun `the home screen lists the server's songs, whose details favourite and request them`() {
        val activity = launch(username = "mio", password = "ribbon")
        // The song list is the first child of the content frame.
        val list = activity.content().getChildAt(0) as ViewGroup
        waitUntil { texts(list).containsAll(listOf("Morning Tea", "Paper Planes", "Riko Amano, Sora Kita")) }
        (0 until list.childCount).map(list::getChildAt).first { "Paper Planes" in texts(it) }.performClick()
        // The dialog shows the clicked song's details as the server returns them.
        waitUntil { texts(dialog().window!!.decorView).containsAll(listOf("Blue Sky Notes", "Riko Amano, Sora Kita \u00b7 3:32", "-")) }

        val favorite = dialog().findViewById<MaterialButton>(R.id.favorite_btn)!!
        favorite.performClick()
        waitUntil { favorite.text.toString() == "Unfavorite" }
        assertTrue(2 in store.userNamed("mio")!!.favorites)
        dialog().findViewById<MaterialButton>(R.id.request_btn)!!.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Requested" }
        // Read under the store's lock; the single recorded request must pair song 2 with the
        // signed-in user.
        assertEquals(2 to "mio", synchronized(store) { store.requests.single().let { it.first.id to it.second.username } })
    }

    @Test
    fun `signing in asks for the one-time code, and a wrong password shows the server's message`() {
        val activity = launch()
        waitUntil { activity.menuItem().text.toString() == "Sign in" }
        activity.menuItem().performClick()
        // The wrong password comes first, and the toast must carry the server's message.
        answer("ritsu", "wrong")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Wrong username or password" }

        activity.menuItem().performClick()
        answer("ritsu", "drums")
        // The right password leads to a second dialog that asks for the one-time code.
        waitUntil { texts(dialog().window!!.decorView).contains("One-time code") }
        answer("246810")
        waitUntil { activity.api.username == "ritsu" && activity.menuItem().text.toString() == "Profile" }
    }

    @Test
    fun `register signs the new user in`() {
        val activity = launch()
        waitUntil { activity.menuItem().text.toString() == "Sign in" }
        activity.menuItem().performClick()
        // The neutral button of the sign-in dialog opens registration, whose three fields take
        // email, username and password.
        answer(button = DialogInterface.BUTTON_NEUTRAL)
        answer("kei@example.org", "kei", "pw")
        waitUntil { activity.api.username == "kei" && activity.menuItem().text.toString() == "Profile" }
        assertEquals("kei@example.org", store.userNamed("kei")!!.email)
    }

    @Test
    fun `the profile shows the user's favourites, its filter narrows them, and back returns to the songs`() {
        val activity = launch(username = "mio", password = "ribbon")
        waitUntil { activity.menuItem().text.toString() == "Profile" }
        activity.menuItem().performClick()
        waitUntil { texts(activity.content()).containsAll(listOf("Mio", "Morning Tea")) }

        // Upper case on purpose: the favourites filter ignores case.
        activity.content().findViewById<EditText>(R.id.query).setText("NATSU")
        waitUntil { "Natsu Matsuri" in texts(activity.content()) && "Morning Tea" !in texts(activity.content()) }
        activity.onBackPressed()
        waitUntil { "Paper Planes" in texts(activity.content()) }
    }
}
