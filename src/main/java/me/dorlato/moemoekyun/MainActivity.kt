/*
 * Builds the main screen and routes user actions to the API client and the radio feed. onCreate
 * makes the client first, because the feed, every request and the stream URL depend on it. It then
 * binds the shared RadioViewModel to the now-playing sheet, connects the feed and loads songs into
 * the content area. That area holds one view at a time, the songs list or a profile, and show
 * swaps them. Sign-in runs through ask dialogs and ends in signedIn, which refreshes the menu and
 * reopens the feed.
 */
package me.dorlato.moemoekyun

import android.media.MediaPlayer
import android.os.Bundle
import android.text.InputType
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import me.dorlato.moemoekyun.client.ApiClient
import me.dorlato.moemoekyun.client.RadioFeed
import me.dorlato.moemoekyun.client.model.Song
import me.dorlato.moemoekyun.databinding.FragmentUserBinding
import me.dorlato.moemoekyun.databinding.NowPlayingBinding
import me.dorlato.moemoekyun.databinding.SongDetailsBinding
import me.dorlato.moemoekyun.databinding.SongsListBinding
import me.dorlato.moemoekyun.viewmodel.RadioViewModel
import me.dorlato.moemoekyun.viewmodel.SongListViewModel
import me.dorlato.moemoekyun.viewmodel.UserViewModel

/**
 * The start: joins the API client, the radio's view model, its feed, the player and the
 * now-playing sheet at the bottom of the screen. Its content area lists the radio's songs, or
 * shows the signed-in user's profile; the action bar's one item signs in or opens the profile.
 */
class MainActivity : AppCompatActivity() {
    internal lateinit var api: ApiClient
    internal val radioVm = RadioViewModel()
    private lateinit var feed: RadioFeed
    internal lateinit var nowPlaying: NowPlayingBinding
    /** The stream's player, while it plays. */
    internal var player: MediaPlayer? = null
    private lateinit var content: FrameLayout
    private lateinit var songs: SongsListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        api = ApiClient(this)
        feed = RadioFeed(api, radioVm)

        // attachToParent is true, so the sheet joins the coordinator layout at once and gets the
        // layout params that BottomSheetBehavior.from needs just below.
        nowPlaying = DataBindingUtil.inflate(layoutInflater, R.layout.now_playing, findViewById<CoordinatorLayout>(R.id.main_layout), true)
        nowPlaying.setVm(radioVm)
        val sheet = BottomSheetBehavior.from(nowPlaying.nowPlayingSheet)
        sheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // The offset is clamped because the sheet can report values below 0. At 0.25 the
                // mini player's alpha is 0.75, and at -0.5 it stays 1, so the mini player fades as
                // the full player opens.
                radioVm.miniPlayerAlpha = 1 - slideOffset.coerceIn(0f, 1f)
            }
        })
        nowPlaying.collapseBtn.setOnClickListener { sheet.state = BottomSheetBehavior.STATE_COLLAPSED }
        nowPlaying.miniPlayer.root.setOnClickListener { sheet.state = BottomSheetBehavior.STATE_EXPANDED }
        nowPlaying.miniPlayer.miniPlayPause.setOnClickListener { togglePlayback() }
        nowPlaying.fullPlayer.radioControls.playPauseBtn.setOnClickListener { togglePlayback() }
        nowPlaying.fullPlayer.radioControls.favoriteBtn.setOnClickListener { favoriteCurrentSong() }
        feed.connect()

        content = findViewById(R.id.content)
        songs = DataBindingUtil.inflate(layoutInflater, R.layout.songs_list, content, true)
        val songListVm = SongListViewModel(::showDetails)
        songs.setVm(songListVm)
        // Only offset 0 and ApiClient.PAGE songs are asked for; the list gets them on the main
        // thread, or a toast shows the error.
        api.songs(0, ApiClient.PAGE, ::showError) { songListVm.allSongs = it }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // The menu's single item takes its title from the sign-in state; signedIn calls
        // invalidateOptionsMenu so that this runs again.
        menu.add(if (api.isAuthenticated) R.string.action_profile else R.string.action_sign_in)
            .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (api.isAuthenticated) showProfile() else signIn()
        return true
    }

    /** Back from the profile returns to the songs list. */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun onBackPressed() {
        // show removes the songs list when a profile replaces it, so a list with no parent means a
        // profile is on screen; back then restores the list instead of leaving.
        if (songs.root.parent == null) show(songs.root) else super.onBackPressed()
    }

    override fun onDestroy() {
        feed.close()
        player?.release()
        super.onDestroy()
    }

    /** Starts the stream, or stops it while it plays. */
    private fun togglePlayback() {
        val playing = player
        // Any current player is released first. A null player means nothing was playing, so a new
        // one is made; prepareAsync returns at once and start waits for the prepared callback, so
        // the main thread does not block on the stream.
        playing?.release()
        player = if (playing != null) null else MediaPlayer().apply {
            setDataSource(api.serverUrl + "stream")
            setOnPreparedListener { start() }
            prepareAsync()
        }
    }

    private fun favoriteCurrentSong() {
        val song = radioVm.currentSong ?: return
        // The reply comes later. Comparing with the song taken before the call keeps a late reply
        // from flipping the flag of a song that has started since, since RadioFeed resets
        // isFavorited on each new song.
        api.favorite(song.id, ::showError) {
            if (radioVm.currentSong == song) radioVm.isFavorited = !radioVm.isFavorited
        }
    }

    internal fun showError(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()

    private fun show(view: View) {
        content.removeAllViews()
        content.addView(view)
    }

    /** A dialog with a song's details, its favourite and request buttons. */
    private fun showDetails(song: Song) {
        val details = DataBindingUtil.inflate<SongDetailsBinding>(layoutInflater, R.layout.song_details, null, false)
        // One flag per dialog. It starts false, the favourite check sets it, and each successful
        // favourite call flips it, since that call toggles on the server.
        var isFavorite = false
        details.setSong(song)
        details.setIsAuthenticated(api.isAuthenticated)
        // The dialog first shows the list song, which has no albums, sources, duration or art,
        // then swaps in the full song when it arrives.
        api.song(song.id, ::showError) { details.setSong(it) }
        if (api.isAuthenticated) {
            api.checkFavorite(listOf(song.id), ::showError) {
                isFavorite = song.id in it
                details.setIsFavorite(isFavorite)
            }
        }
        details.favoriteBtn.setOnClickListener {
            api.favorite(song.id, ::showError) {
                isFavorite = !isFavorite
                details.setIsFavorite(isFavorite)
            }
        }
        details.requestBtn.setOnClickListener {
            api.requestSong(song.id, ::showError) { Toast.makeText(this, R.string.requested, Toast.LENGTH_SHORT).show() }
        }
        AlertDialog.Builder(this).setView(details.root).show()
    }

    private fun showProfile() {
        val profile = DataBindingUtil.inflate<FragmentUserBinding>(layoutInflater, R.layout.fragment_user, content, false)
        val userVm = UserViewModel()
        val favorites = SongListViewModel(::showDetails)
        profile.setUserVm(userVm)
        profile.setRadioVm(radioVm)
        profile.setSongListVm(favorites)
        val username = api.username!!
        api.user(username, ::showError) { userVm.user = it }
        api.favorites(username, ::showError) {
            favorites.allSongs = it
            userVm.hasFavorites = it.isNotEmpty()
        }
        show(profile.root)
    }

    /**
     * The answers follow the field order, username then password; the neutral button opens the
     * registration form instead.
     */
    private fun signIn() = ask(R.string.action_sign_in, R.string.username to TEXT, R.string.password to PASSWORD,
        neutral = R.string.action_register to ::register) { (username, password) ->
        api.login(username, password, ::showError, ::signedIn)
    }

    private fun register() = ask(R.string.action_register, R.string.email to EMAIL, R.string.username to TEXT,
        R.string.password to PASSWORD) { (email, username, password) ->
        api.register(email, username, password, ::showError, ::signedIn)
    }

    private fun signedIn(needsCode: Boolean) {
        // needsCode comes from the login reply. The code dialog calls loginMfa and then comes back
        // here with false, so both paths end in the else branch.
        if (needsCode) {
            ask(R.string.one_time_code, R.string.one_time_code to InputType.TYPE_CLASS_NUMBER) { (code) ->
                api.loginMfa(code, ::showError) { signedIn(false) }
            }
        } else {
            // Rebuilding the menu makes its item read profile, and connect replaces the feed
            // socket so that it opens with the new token.
            invalidateOptionsMenu()
            feed.connect()
        }
    }

    /** Asks for the [fields] (each a hint and an input type) in a dialog, and hands on what was typed. */
    private fun ask(title: Int, vararg fields: Pair<Int, Int>, neutral: Pair<Int, () -> Unit>? = null,
                    onAnswer: (List<String>) -> Unit) {
        // There is one EditText per field, in order, so onAnswer gets one string per field; an
        // empty field gives an empty string.
        val edits = fields.map { (hint, type) -> EditText(this).apply { setHint(hint); inputType = type } }
        val form = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 16, 48, 0)
            edits.forEach(::addView)
        }
        AlertDialog.Builder(this).setTitle(title).setView(form)
            .setPositiveButton(android.R.string.ok) { _, _ -> onAnswer(edits.map { it.text.toString() }) }
            .apply { neutral?.let { (text, action) -> setNeutralButton(text) { _, _ -> action() } } }
            .show()
    }

    private companion object {
        /**
         * Input types for ask's fields; the password and email types combine the text class with a
         * variation flag.
         */
        const val TEXT = InputType.TYPE_CLASS_TEXT
        const val PASSWORD = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        const val EMAIL = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
    }
}
