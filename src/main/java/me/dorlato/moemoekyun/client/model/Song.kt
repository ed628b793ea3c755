package me.dorlato.moemoekyun.client.model

import me.dorlato.moemoekyun.fragment.SongFields
import me.dorlato.moemoekyun.fragment.SongListFields
import org.json.JSONObject

/** The string at [key], or null where the JSON has null. */
internal fun JSONObject.string(key: String): String? = if (isNull(key)) null else getString(key)

/**
 * A song as the app shows it, built from SongFields, SongListFields or the radio feed.
 */
data class Song(
    val id: Int,
    val title: String?,
    val titleRomaji: String?,
    val artists: List<String>,
    val albums: List<String> = emptyList(),
    val sources: List<String> = emptyList(),
    val duration: Int = 0,
    val albumArtUrl: String? = null
) {
    val titleString: String get() = title ?: titleRomaji.orEmpty()
    val artistsString: String get() = artists.joinToString(", ")
    val albumsString: String? get() = albums.joinToString(", ").ifEmpty { null }
    val sourcesString: String? get() = sources.joinToString(", ").ifEmpty { null }
    val durationString: String get() = "%d:%02d".format(duration / 60, duration % 60)

    companion object {
        /** [imageUrl] turns an image name of the server into its URL. */
        fun from(song: SongFields, imageUrl: (String) -> String) = Song(
            song.id, song.title, song.titleRomaji,
            song.artists.mapNotNull { it?.name ?: it?.nameRomaji },
            song.albums.mapNotNull { it?.name },
            song.sources.mapNotNull { it?.name ?: it?.nameRomaji },
            song.duration,
            song.albums.firstNotNullOfOrNull { it?.image }?.let(imageUrl)
        )

        fun from(song: SongListFields) =
            Song(song.id, song.title, song.titleRomaji, song.artists.mapNotNull { it?.name ?: it?.nameRomaji })

        /** From the radio feed, whose song has the fields of SongFields. */
        fun from(song: JSONObject, imageUrl: (String) -> String): Song {
            fun objects(key: String) = song.getJSONArray(key).let { list -> (0 until list.length()).mapNotNull(list::optJSONObject) }
            fun names(key: String) = objects(key).mapNotNull { it.string("name") ?: it.string("nameRomaji") }
            return Song(
                song.getInt("id"), song.string("title"), song.string("titleRomaji"),
                names("artists"), names("albums"), names("sources"), song.getInt("duration"),
                objects("albums").firstNotNullOfOrNull { it.string("image") }?.let(imageUrl)
            )
        }
    }
}
