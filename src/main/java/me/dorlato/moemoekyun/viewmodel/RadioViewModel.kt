package me.dorlato.moemoekyun.viewmodel

import android.content.Context
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.databinding.Bindable
import me.dorlato.moemoekyun.BR
import me.dorlato.moemoekyun.R
import me.dorlato.moemoekyun.client.model.Event
import me.dorlato.moemoekyun.client.model.Song

/**
 * What the radio plays now, as the feed tells it, and the state of the now-playing sheet.
 */
class RadioViewModel : BaseViewModel() {
    @get:Bindable var currentSong: Song? by bindable(null, BR.currentSong)
    @get:Bindable var isFavorited: Boolean by bindable(false, BR.favorited)
    @get:Bindable var event: Event? by bindable(null, BR.event)
    @get:Bindable var listeners: Int by bindable(0, BR.listeners)
    @get:Bindable var requester: String? by bindable(null, BR.requester)
    @get:Bindable var isConnected: Boolean by bindable(false, BR.connected)
    @get:Bindable var albumArt: Bitmap? by bindable(null, BR.albumArt)
    /** 1 while the sheet is collapsed, 0 when it is expanded. */
    @get:Bindable var miniPlayerAlpha: Float by bindable(1f, BR.miniPlayerAlpha)
    @get:Bindable var queueSize: Int by bindable(0, BR.queueSize)
    @get:Bindable var queuePosition: Int by bindable(0, BR.queuePosition)

    /** The album art's average colour, darkened so that white text stays readable on it. */
    fun getBackgroundColor(context: Context, bitmap: Bitmap?): Int {
        if (bitmap == null) return ContextCompat.getColor(context, R.color.now_playing_background)
        val color = Bitmap.createScaledBitmap(bitmap, 1, 1, true).getPixel(0, 0)
        return (color and 0xfefefe shr 1) or 0xff000000.toInt()
    }
}
