package me.dorlato.moemoekyun.client

import android.os.Handler
import android.os.Looper
import me.dorlato.moemoekyun.client.model.Event
import me.dorlato.moemoekyun.client.model.Song
import me.dorlato.moemoekyun.client.model.string
import me.dorlato.moemoekyun.viewmodel.BaseViewModel
import me.dorlato.moemoekyun.viewmodel.RadioViewModel
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The radio's now-playing feed: a WebSocket to the server's feed (through the API client, with its token),
 * whose messages set the RadioViewModel. It is connected while the socket is open.
 */
class RadioFeed(private val api: ApiClient, private val vm: RadioViewModel) {
    private val main = Handler(Looper.getMainLooper())
    private var socket: WebSocket? = null

    /** Opens the feed, closing the one before (after a sign-in, say). */
    fun connect() {
        socket?.close(1000, null)
        socket = api.http.newWebSocket(Request.Builder().url(api.serverUrl + "feed").build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) = onMain(webSocket) { vm.isConnected = true }
            override fun onMessage(webSocket: WebSocket, text: String) = onMain(webSocket) { show(JSONObject(text)) }
            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(1000, null)
                onMain(webSocket) { vm.isConnected = false }
            }
            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) =
                onMain(webSocket) { vm.isConnected = false }
        })
    }

    fun close() {
        socket?.close(1000, null)
        socket = null
        vm.isConnected = false
    }

    /** Runs [action] on the main thread, unless [webSocket] has been replaced by then. */
    private fun onMain(webSocket: WebSocket, action: () -> Unit) {
        main.post { if (webSocket == socket) action() }
    }

    private fun show(message: JSONObject) {
        val song = Song.from(message.getJSONObject("song"), api::imageUrl)
        if (song != vm.currentSong) {
            vm.currentSong = song
            vm.isFavorited = false
            vm.albumArt = null
            song.albumArtUrl?.let { url -> BaseViewModel.loadBitmap(url) { if (vm.currentSong == song) vm.albumArt = it } }
            if (api.isAuthenticated) {
                api.checkFavorite(listOf(song.id), {}) { if (vm.currentSong == song) vm.isFavorited = song.id in it }
            }
        }
        vm.requester = message.string("requester")
        vm.event = message.optJSONObject("event")?.let { Event(it.string("name")) }
        vm.listeners = message.getInt("listeners")
        message.getJSONObject("queue").let {
            vm.queueSize = it.getInt("size")
            vm.queuePosition = it.getInt("position")
        }
    }
}
