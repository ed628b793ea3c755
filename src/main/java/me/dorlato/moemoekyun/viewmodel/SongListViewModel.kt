/*
 * Holds a full song list and a filter text, and exposes the filtered list as songs. Setting either
 * property notifies songs, so bound lists refresh. The setSongs binding adapter puts a fresh
 * adapter on a RecyclerView for every new list, and each row's click goes to the model's
 * onSongClick.
 */
package me.dorlato.moemoekyun.viewmodel

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.Bindable
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import me.dorlato.moemoekyun.BR
import me.dorlato.moemoekyun.R
import me.dorlato.moemoekyun.client.model.Song
import me.dorlato.moemoekyun.databinding.SongItemBinding

/**
 * A list of songs, narrowed by [query] to those whose title or artists hold it (ignoring case).
 */
class SongListViewModel(private val onSongClick: (Song) -> Unit) : BaseViewModel() {
    var allSongs: List<Song> by bindable(emptyList(), BR.songs)
    @get:Bindable var query: String? by bindable(null, BR.query, BR.songs)

    @get:Bindable val songs: List<Song>
        get() = query.let { query ->
            if (query.isNullOrEmpty()) allSongs
            else allSongs.filter { it.titleString.contains(query, true) || it.artistsString.contains(query, true) }
        }

    fun clearQuery() {
        query = ""
    }

    private class SongAdapter(val songs: List<Song>, val vm: SongListViewModel?) :
        RecyclerView.Adapter<SongAdapter.Holder>() {
        class Holder(val binding: SongItemBinding) : RecyclerView.ViewHolder(binding.root)

        override fun getItemCount() = songs.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.song_item, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val song = songs[position]
            holder.binding.setSong(song)
            // Runs the row's binding now, so the row shows its song before it is measured.
            holder.binding.executePendingBindings()
            // Each bind captures its own song; with no model, the click does nothing.
            holder.binding.root.setOnClickListener { vm?.onSongClick?.invoke(song) }
        }
    }

    companion object {
        @JvmStatic
        @BindingAdapter("songs", "vm")
        fun setSongs(view: RecyclerView, songs: List<Song>?, vm: SongListViewModel?) {
            view.adapter = SongAdapter(songs.orEmpty(), vm)
        }
    }
}
