/*
 * Converts one song record from an Apollo GraphQL response into a Kotlin value, and converts it
 * back again. The companion `invoke` reads each field through its entry in `RESPONSE_FIELDS`, and
 * it builds nested `Artist`, `Album` and `Source` values from the list items. `marshaller` writes
 * the same fields back, using the same array indices. Each nested class has its own field table
 * and its own reader and writer, so every index used in a read or write call must match the
 * entry's position in that class's array.
 */
package me.dorlato.moemoekyun.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader

/**
 * The three lists must be present, but their elements are typed as nullable, so a null entry can
 * appear inside a list.
 */
data class SongFields(
        val __typename: String,
        val id: Int,
        val title: String?,
        val titleRomaji: String?,
        val artists: List<Artist?>,
        val albums: List<Album?>,
        val sources: List<Source?>,
        val duration: Int,
        val enabled: Boolean) {
  /**
   * Writing is deferred: nothing is written until the returned marshaller is invoked with a
   * writer.
   */
  fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
    writer.writeString(RESPONSE_FIELDS[0], this@SongFields.__typename)
    writer.writeInt(RESPONSE_FIELDS[1], this@SongFields.id)
    writer.writeString(RESPONSE_FIELDS[2], this@SongFields.title)
    writer.writeString(RESPONSE_FIELDS[3], this@SongFields.titleRomaji)
    // Each list element is passed straight to `writeObject`, and a null element becomes a null
    // marshaller instead of being skipped, so the list keeps its length and order. The `value?.`
    // guard covers the case where the lambda receives a null list.
    writer.writeList(RESPONSE_FIELDS[4], this@SongFields.artists) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) } }
    writer.writeList(RESPONSE_FIELDS[5], this@SongFields.albums) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) } }
    writer.writeList(RESPONSE_FIELDS[6], this@SongFields.sources) { value, listItemWriter -> value?.forEach { value -> listItemWriter.writeObject(value?.marshaller()) } }
    writer.writeInt(RESPONSE_FIELDS[7], this@SongFields.duration)
    writer.writeBoolean(RESPONSE_FIELDS[8], this@SongFields.enabled)
  }

  data class Artist(
          val __typename: String,
          val name: String?,
          val nameRomaji: String?,
          val image: String?) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Artist.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Artist.name)
      writer.writeString(RESPONSE_FIELDS[2], this@Artist.nameRomaji)
      writer.writeString(RESPONSE_FIELDS[3], this@Artist.image)
    }

    companion object {
      /**
       * The nullability flags here must agree with the constructor parameter types. Only
       * `__typename` is marked non-optional, matching `Artist`'s nullable `name`.
       */
      private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("name", "name", null, true, null),
              ResponseField.forString("nameRomaji", "nameRomaji", null, true, null),
              ResponseField.forString("image", "image", null, true, null)
      )

      /**
       * Only `__typename` is forced with `!!`, so if the reader returns null for it, building the
       * `Artist` throws a NullPointerException. The other three fields may come back null.
       */
      operator fun invoke(reader: ResponseReader): Artist = reader.run {
        Artist(
                readString(RESPONSE_FIELDS[0])!!,
                readString(RESPONSE_FIELDS[1]),
                readString(RESPONSE_FIELDS[2]),
                readString(RESPONSE_FIELDS[3])
        )
      }
    }
  }

  /**
   * Album has the same shape as `Artist`, except that `name` is non-null here. Code that reads
   * both types should not expect them to handle a missing name the same way.
   */
  data class Album(
          val __typename: String,
          val name: String,
          val nameRomaji: String?,
          val image: String?) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Album.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Album.name)
      writer.writeString(RESPONSE_FIELDS[2], this@Album.nameRomaji)
      writer.writeString(RESPONSE_FIELDS[3], this@Album.image)
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("name", "name", null, false, null),
              ResponseField.forString("nameRomaji", "nameRomaji", null, true, null),
              ResponseField.forString("image", "image", null, true, null)
      )

      /**
       * Both `__typename` and `name` are forced, so an album whose `name` comes back null fails
       * here with a NullPointerException.
       */
      operator fun invoke(reader: ResponseReader): Album = reader.run {
        Album(
                readString(RESPONSE_FIELDS[0])!!,
                readString(RESPONSE_FIELDS[1])!!,
                readString(RESPONSE_FIELDS[2]),
                readString(RESPONSE_FIELDS[3])
        )
      }
    }
  }

  /**
   * Source mirrors `Artist` field for field, including a nullable `name`.
   */
  data class Source(
          val __typename: String,
          val name: String?,
          val nameRomaji: String?,
          val image: String?) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
      writer.writeString(RESPONSE_FIELDS[0], this@Source.__typename)
      writer.writeString(RESPONSE_FIELDS[1], this@Source.name)
      writer.writeString(RESPONSE_FIELDS[2], this@Source.nameRomaji)
      writer.writeString(RESPONSE_FIELDS[3], this@Source.image)
    }

    companion object {
      /**
       * Positions 0 to 3 are the indices used by `Source.invoke` and `Source.marshaller`, so
       * reordering this array means updating both.
       */
      private val RESPONSE_FIELDS = arrayOf(
              ResponseField.forString("__typename", "__typename", null, false, null),
              ResponseField.forString("name", "name", null, true, null),
              ResponseField.forString("nameRomaji", "nameRomaji", null, true, null),
              ResponseField.forString("image", "image", null, true, null)
      )

      operator fun invoke(reader: ResponseReader): Source = reader.run {
        Source(
                readString(RESPONSE_FIELDS[0])!!,
                readString(RESPONSE_FIELDS[1]),
                readString(RESPONSE_FIELDS[2]),
                readString(RESPONSE_FIELDS[3])
        )
      }
    }
  }

  companion object {
    /**
     * The position of each entry is the index that both `invoke` and `marshaller` use. For
     * example, entry 7 is `duration` in both places, so inserting a field here shifts every later
     * index in both methods.
     */
    private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("id", "id", null, false, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forString("titleRomaji", "titleRomaji", null, true, null),
            ResponseField.forList("artists", "artists", null, false, null),
            ResponseField.forList("albums", "albums", null, false, null),
            ResponseField.forList("sources", "sources", null, false, null),
            ResponseField.forInt("duration", "duration", null, false, null),
            ResponseField.forBoolean("enabled", "enabled", null, false, null)
    )

    /**
     * Each `readList` call turns every list item into its nested type through that type's
     * `invoke`, and the whole list is then forced with `!!`. A null list, id, duration or enabled
     * flag therefore throws, while null `title` and `titleRomaji` pass through.
     */
    operator fun invoke(reader: ResponseReader): SongFields = reader.run {
      SongFields(
              readString(RESPONSE_FIELDS[0])!!,
              readInt(RESPONSE_FIELDS[1])!!,
              readString(RESPONSE_FIELDS[2]),
              readString(RESPONSE_FIELDS[3]),
              readList(RESPONSE_FIELDS[4]) { listItemReader -> listItemReader.readObject { SongFields.Artist.invoke(it) } }!!,
              readList(RESPONSE_FIELDS[5]) { listItemReader -> listItemReader.readObject { SongFields.Album.invoke(it) } }!!,
              readList(RESPONSE_FIELDS[6]) { listItemReader -> listItemReader.readObject { SongFields.Source.invoke(it) } }!!,
              readInt(RESPONSE_FIELDS[7])!!,
              readBoolean(RESPONSE_FIELDS[8])!!
      )
    }
  }
}
