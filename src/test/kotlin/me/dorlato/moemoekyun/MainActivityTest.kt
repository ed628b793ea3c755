package me.dorlato.moemoekyun

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import me.dorlato.moemoekyun.client.ApiClient
import me.dorlato.moemoekyun.databinding.texts
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import stubserver.RadioServer
import stubserver.Store

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val store = Store.load()
    private lateinit var server: RadioServer

    @After
    fun stop() = server.close()

    private fun launch(event: String? = null, username: String? = null, password: String? = null): MainActivity {
        server = startServer(store, event)
        if (username != null) {
            var signedIn = false
            ApiClient(RuntimeEnvironment.getApplication()).login(username, password!!, { throw AssertionError(it) }) { signedIn = true }
            waitUntil { signedIn }
        }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun MainActivity.shown() = texts(nowPlaying.root)

    @Test
    fun `the sheet shows the radio's song, listeners and requester, opens and closes, and hides without the feed`() {
        val activity = launch(username = "mio", password = "ribbon")
        waitUntil { activity.shown().containsAll(listOf("Morning Tea", "Kana Hoshino", "1")) }

        var requested = false
        activity.api.requestSong(3, { throw AssertionError(it) }) { requested = true }
        waitUntil { requested }
        server.tick(store.endsAt)
        waitUntil { activity.shown().containsAll(listOf("Natsu Matsuri", "Mio")) }

        val sheet = BottomSheetBehavior.from(activity.nowPlaying.nowPlayingSheet)
        activity.nowPlaying.miniPlayer.root.performClick()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_EXPANDED && activity.radioVm.miniPlayerAlpha == 0f }
        activity.nowPlaying.collapseBtn.performClick()
        waitUntil { sheet.state == BottomSheetBehavior.STATE_COLLAPSED && activity.radioVm.miniPlayerAlpha == 1f }

        server.close()
        waitUntil { activity.nowPlaying.nowPlayingSheet.visibility == View.GONE }
    }

    @Test
    fun `during an event the sheet names it`() {
        val activity = launch(event = "Winter Festival")
        waitUntil { activity.nowPlaying.fullPlayer.radioControls.requestedBy.text.toString() == "Winter Festival" }
    }

    @Test
    fun `play and pause start and stop the stream`() {
        val activity = launch()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.api.serverUrl + "stream"), ShadowMediaPlayer.MediaInfo(2000, 0))
        activity.nowPlaying.fullPlayer.radioControls.playPauseBtn.performClick()
        waitUntil { activity.player?.isPlaying == true }
        activity.nowPlaying.miniPlayer.miniPlayPause.performClick()
        assertNull(activity.player)
    }

    @Test
    fun `the star toggles the song's favourite on the server`() {
        val activity = launch(username = "mio", password = "ribbon")
        val favorites = store.userNamed("mio")!!.favorites
        waitUntil { activity.radioVm.currentSong?.id == 1 && activity.radioVm.isFavorited }

        activity.nowPlaying.fullPlayer.radioControls.favoriteBtn.performClick()
        waitUntil { !activity.radioVm.isFavorited }
        assertFalse(1 in favorites)
        activity.nowPlaying.fullPlayer.radioControls.favoriteBtn.performClick()
        waitUntil { activity.radioVm.isFavorited }
        assertEquals(true, 1 in favorites)
    }
}
