/*
 * Robolectric tests that inflate the app's data-binding layouts, set view models and binding
 * variables, run executePendingBindings and then check visibility, shown texts and pixel colours.
 * Two top-level helpers read the results: texts collects the text of each visible TextView in
 * depth-first order, and middleColor samples the centre pixel of an ImageView's bitmap. Each test
 * sets its inputs and then calls executePendingBindings before asserting, so the changes reach the
 * views before the checks. One test also runs the main looper first, and one measures and lays out
 * a list first.
 */
package me.dorlato.moemoekyun.databinding

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import me.dorlato.moemoekyun.R
import me.dorlato.moemoekyun.client.model.Event
import me.dorlato.moemoekyun.client.model.Song
import me.dorlato.moemoekyun.client.model.User
import me.dorlato.moemoekyun.viewmodel.RadioViewModel
import me.dorlato.moemoekyun.viewmodel.SongListViewModel
import me.dorlato.moemoekyun.viewmodel.UserViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** The texts of the visible TextViews under a view. */
fun texts(view: View): List<String> = when {
    // A hidden view hides its whole subtree, so a GONE or INVISIBLE group adds nothing even when
    // its children are visible.
    view.visibility != View.VISIBLE -> emptyList()
    // Children are visited in index order, so the result follows the layout's depth-first order,
    // which the exact-list assertions depend on.
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    // Button labels count too, since a Button is a TextView: the song details list ends with
    // Request and Favorite.
    view is TextView -> listOf(view.text.toString())
    else -> emptyList()
}

/** The colour at the middle of an ImageView's picture. */
fun middleColor(view: ImageView): Int =
    (view.drawable as BitmapDrawable).bitmap.let { it.getPixel(it.width / 2, it.height / 2) }

/**
 * Native graphics mode makes bitmaps hold real pixels, which middleColor and the colour assertions
 * read.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BindingsTest {
    /**
     * The app theme wraps the application context, so theme attributes in the inflated layouts
     * resolve as they do in the app.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)
    /**
     * The fixture's numbers feed the assertions: two artists show as "A, B", 185 seconds show as
     * 3:05, and the null album shows as "-".
     */
    private val song = Song(1, "Title", null, listOf("A", "B"), sources = listOf("Show"), duration = 185)
    /**
     * JUnit makes a new test instance for each test method, so every test starts with a fresh
     * RadioViewModel.
     */
    private val vm = RadioViewModel()

    /**
     * With no parent and no attaching, the binding wraps the inflated root itself.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int): T =
        DataBindingUtil.inflate(LayoutInflater.from(context), layout, null, false)

    @Test
    fun `the sheet shows only while connected and the mini player fades with its alpha`() {
        val sheet = inflate<NowPlayingBinding>(R.layout.now_playing)
        sheet.setVm(vm)
        sheet.executePendingBindings()
        assertEquals(View.GONE, sheet.nowPlayingSheet.visibility)

        vm.isConnected = true
        vm.currentSong = song
        // The sheet becomes visible only once isConnected is true, and the song's title and joined
        // artists reach the mini player.
        sheet.executePendingBindings()
        assertEquals(View.VISIBLE, sheet.nowPlayingSheet.visibility)
        assertTrue(texts(sheet.miniPlayer.root).containsAll(listOf("Title", "A, B")))

        // At alpha 0 the mini player is removed from the tree (GONE), not just made transparent.
        vm.miniPlayerAlpha = 0f
        sheet.executePendingBindings()
        assertEquals(View.GONE, sheet.miniPlayer.root.visibility)
    }

    @Test
    fun `the full player shows a progress bar until a song plays, then its art and colour`() {
        val sheet = inflate<NowPlayingBinding>(R.layout.now_playing)
        // isConnected is set before the first binding pass, so the sheet is shown and only the
        // progress bar's state is under test.
        vm.isConnected = true
        sheet.setVm(vm)
        sheet.executePendingBindings()
        // The progress bar is taken to be the first child of the song section's root.
        val progress = (sheet.fullPlayer.radioSongs.root as ViewGroup).getChildAt(0)
        assertEquals(View.VISIBLE, progress.visibility)

        val art = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        vm.currentSong = song
        vm.albumArt = art
        sheet.executePendingBindings()
        // Runs what was posted to the main looper during the next second, including rebinds that
        // requestRebind posts, before the art and progress bar are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(View.GONE, progress.visibility)
        assertTrue(texts(sheet.fullPlayer.radioSongs.root).containsAll(listOf("Title", "A, B")))
        val artView = (sheet.fullPlayer.radioAlbumArt.root as ViewGroup).getChildAt(0) as ImageView
        // The art is an 8 by 8 bitmap filled with red, so its centre pixel must stay red after
        // binding.
        assertEquals(Color.RED, middleColor(artView))
        val background = ((sheet.root as ViewGroup).getChildAt(0).background as ColorDrawable).color
        assertEquals(vm.getBackgroundColor(context, art), background)
        // For all-red art, the expected background has red 127 with green and blue 0, and the
        // assertion before ties that colour to getBackgroundColor.
        assertEquals(Color.rgb(127, 0, 0), background)
    }

    @Test
    fun `the controls show the requester or the event, the listeners and the star`() {
        val controls = inflate<RadioControlsBinding>(R.layout.radio_controls)
        vm.currentSong = song
        vm.requester = "Mio"
        vm.listeners = 3
        controls.setVm(vm)
        controls.executePendingBindings()
        assertEquals("Mio", controls.requestedBy.text.toString())
        assertTrue(texts(controls.root).contains("3"))
        // An unfavourited song draws the star with a grey centre pixel of 158 in each channel.
        assertEquals(Color.rgb(158, 158, 158), middleColor(controls.favoriteBtn))

        vm.event = Event("Festival")
        vm.isFavorited = true
        controls.executePendingBindings()
        // With both an event and a requester set, the event's name wins.
        assertEquals("Festival", controls.requestedBy.text.toString())
        assertEquals(Color.rgb(255, 193, 7), middleColor(controls.favoriteBtn))

        vm.event = null
        vm.requester = null
        controls.executePendingBindings()
        // With neither an event nor a requester, the requester line is removed rather than left
        // blank.
        assertEquals(View.GONE, controls.requestedBy.visibility)
    }

    @Test
    fun `song details show blanks for missing albums and follow favourite and sign-in`() {
        val details = inflate<SongDetailsBinding>(R.layout.song_details)
        details.setSong(song)
        details.executePendingBindings()
        assertEquals(listOf("Title", "A, B \u00b7 3:05", "-", "Show", "Request", "Favorite"), texts(details.root))
        // Both buttons stay disabled until setIsAuthenticated(true), whatever the favourite state.
        assertFalse(details.favoriteBtn.isEnabled)
        assertFalse(details.requestBtn.isEnabled)

        details.setIsFavorite(true)
        details.setIsAuthenticated(true)
        details.executePendingBindings()
        assertEquals("Unfavorite", details.favoriteBtn.text.toString())
        assertTrue(details.favoriteBtn.isEnabled && details.requestBtn.isEnabled)
    }

    @Test
    fun `the profile shows the user, the queue line and a filter that clears`() {
        val profile = inflate<FragmentUserBinding>(R.layout.fragment_user)
        val userVm = UserViewModel()
        // The tap handler does nothing here; the songs-list test gives one that records taps.
        val songListVm = SongListViewModel {}
        profile.setUserVm(userVm)
        profile.setRadioVm(vm)
        profile.setSongListVm(songListVm)
        userVm.user = User("mio", "Mio", null, null)
        vm.queueSize = 3
        vm.queuePosition = 1
        profile.executePendingBindings()
        val shown = texts(profile.root)
        // The list of shown texts is the failure message, so a mismatch prints what was on screen.
        assertTrue(shown.toString(), shown.containsAll(listOf("Mio", "3 songs in the queue, 1 before yours", "No favorites yet")))
        assertEquals(View.GONE, profile.btnClearSearch.visibility)

        vm.queuePosition = 3
        userVm.hasFavorites = true
        profile.executePendingBindings()
        // When the position equals the queue size (3 of 3), only the count is shown, without the
        // "before yours" part.
        assertTrue(texts(profile.root).contains("3 songs in the queue"))
        assertFalse(texts(profile.root).contains("No favorites yet"))

        vm.queueSize = 0
        vm.queuePosition = 0
        // Setting the text fires the binding's text watcher, which writes "ti" back into
        // songListVm.query. The clear button then shows because the query is not empty.
        profile.query.setText("ti")
        profile.executePendingBindings()
        assertFalse(texts(profile.root).any { it.contains("queue") })
        assertEquals("ti", songListVm.query)
        assertEquals(View.VISIBLE, profile.btnClearSearch.visibility)

        // The click clears both the view model's query and the field, and with an empty query the
        // clear button hides again.
        profile.btnClearSearch.performClick()
        profile.executePendingBindings()
        assertEquals("", songListVm.query)
        assertEquals("", profile.query.text.toString())
        assertEquals(View.GONE, profile.btnClearSearch.visibility)
    }

    @Test
    fun `a songs list shows a row per song that its query matches and hands taps on`() {
        val list = inflate<SongsListBinding>(R.layout.songs_list)
        val tapped = mutableListOf<Song>()
        val songListVm = SongListViewModel { tapped += it }
        songListVm.allSongs = listOf(song, Song(2, null, "Romaji", listOf("C")))
        list.setVm(songListVm)
        list.executePendingBindings()
        fun layout(): List<String> {
            // The list is measured and laid out at 480 by 800 pixels before its texts are read, so
            // the rows that it shows at that size are in the view tree.
            list.root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            list.root.layout(0, 0, 480, 800)
            return texts(list.root)
        }
        assertEquals(listOf("Title", "A, B", "Romaji", "C"), layout())

        // A lowercase "c" matches only song 2, through its artist "C", so the match ignores case.
        // Song 2 has a null title and shows its romaji title instead.
        songListVm.query = "c"
        list.executePendingBindings()
        assertEquals(listOf("Romaji", "C"), layout())
        (list.root as ViewGroup).getChildAt(0).performClick()
        assertEquals(2, tapped.single().id)
    }

    @Test
    @Config(qualifiers = "land")
    fun `in landscape the full player binds its own layout`() {
        val full = inflate<NowPlayingFullBinding>(R.layout.now_playing_full)
        // The landscape root tag names the folder layout-land, so DataBindingUtil's naming turns
        // it into NowPlayingFull + Binding + Land + Impl.
        assertTrue(full is NowPlayingFullBindingLandImpl)
        vm.currentSong = song
        full.setVm(vm)
        full.executePendingBindings()
        assertTrue(texts(full.radioSongs.root).contains("Title"))
    }
}
