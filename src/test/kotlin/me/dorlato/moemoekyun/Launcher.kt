package me.dorlato.moemoekyun

import android.graphics.Bitmap
import android.graphics.Canvas
import me.dorlato.moemoekyun.client.ApiClient
import me.dorlato.moemoekyun.databinding.texts
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/**
 * Starts the app in its host, Robolectric (the host's part only): the server stand-in in-process
 * unless -Dserver.url names a server, the stream registered with Robolectric's media player, then
 * MainActivity; once the feed has arrived it prints the text on screen and writes
 * target/screenshot.png. Run by `mvn test -Dtest=Launcher`; `mvn test` leaves it out.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class Launcher {
    @Test
    fun start() {
        val url = System.getProperty("server.url")
        val server = if (url == null) startServer() else null
        if (url != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.PREFS, 0).edit()
                .putString(ApiClient.SERVER_URL, url).commit()
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity.api.serverUrl + "stream"), ShadowMediaPlayer.MediaInfo(2000, 0))
        waitUntil { activity.radioVm.currentSong.let { it != null && (it.albumArtUrl == null || activity.radioVm.albumArt != null) } }

        val screen = activity.window.decorView
        println(texts(screen).filter { it.isNotBlank() }.joinToString("\n"))
        val shot = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(shot))
        File("target/screenshot.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: target/screenshot.png")
        server?.close()
    }
}
