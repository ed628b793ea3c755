package me.dorlato.moemoekyun

import android.os.Looper
import me.dorlato.moemoekyun.client.ApiClient
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.RadioServer
import stubserver.Store
import java.time.Duration

/** Starts the server stand-in on a free port and points the app's server_url setting at it. */
fun startServer(store: Store = Store.load(), event: String? = null): RadioServer = RadioServer(store, event).also { server ->
    RuntimeEnvironment.getApplication().getSharedPreferences(ApiClient.PREFS, 0).edit()
        .putString(ApiClient.SERVER_URL, server.start(0)).commit()
}

/** Runs the main looper (and its clock, for animations) until [done] holds, for ten seconds at most. */
fun waitUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        check(System.currentTimeMillis() < end) { "timed out" }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(10)
    }
}
