package me.dorlato.moemoekyun

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import me.dorlato.moemoekyun.client.ApiClient
import me.dorlato.moemoekyun.client.RadioFeed
import me.dorlato.moemoekyun.databinding.NowPlayingBinding
import me.dorlato.moemoekyun.viewmodel.RadioViewModel

/**
 * The start: joins the API client, the radio's view model, its feed, the player and the
 * now-playing sheet at the bottom of the screen.
 */
class MainActivity : AppCompatActivity() {
    internal lateinit var api: ApiClient
    internal val radioVm = RadioViewModel()
    private lateinit var feed: RadioFeed
    internal lateinit var nowPlaying: NowPlayingBinding
    /** The stream's player, while it plays. */
    internal var player: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        api = ApiClient(this)
        feed = RadioFeed(api, radioVm)

        nowPlaying = DataBindingUtil.inflate(layoutInflater, R.layout.now_playing, findViewById<CoordinatorLayout>(R.id.main_layout), true)
        nowPlaying.setVm(radioVm)
        val sheet = BottomSheetBehavior.from(nowPlaying.nowPlayingSheet)
        sheet.addBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {}

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                radioVm.miniPlayerAlpha = 1 - slideOffset.coerceIn(0f, 1f)
            }
        })
        nowPlaying.collapseBtn.setOnClickListener { sheet.state = BottomSheetBehavior.STATE_COLLAPSED }
        nowPlaying.miniPlayer.root.setOnClickListener { sheet.state = BottomSheetBehavior.STATE_EXPANDED }
        nowPlaying.miniPlayer.miniPlayPause.setOnClickListener { togglePlayback() }
        nowPlaying.fullPlayer.radioControls.playPauseBtn.setOnClickListener { togglePlayback() }
        nowPlaying.fullPlayer.radioControls.favoriteBtn.setOnClickListener { favoriteCurrentSong() }
        feed.connect()
    }

    override fun onDestroy() {
        feed.close()
        player?.release()
        super.onDestroy()
    }

    /** Starts the stream, or stops it while it plays. */
    private fun togglePlayback() {
        val playing = player
        playing?.release()
        player = if (playing != null) null else MediaPlayer().apply {
            setDataSource(api.serverUrl + "stream")
            setOnPreparedListener { start() }
            prepareAsync()
        }
    }

    private fun favoriteCurrentSong() {
        val song = radioVm.currentSong ?: return
        api.favorite(song.id, ::showError) {
            if (radioVm.currentSong == song) radioVm.isFavorited = !radioVm.isFavorited
        }
    }

    internal fun showError(message: String) = Toast.makeText(this, message, Toast.LENGTH_LONG).show()
}
