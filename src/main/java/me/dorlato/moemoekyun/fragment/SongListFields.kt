/*
 * Converts a song record and its artists between Apollo response readers and writers and Kotlin
 * data classes. Each class keeps a private RESPONSE_FIELDS array that both its reader factory and
 * its marshaller index by position, so the order must match in all three places. Nested artists
 * are read through Artist's factory and written through each artist's own marshaller.
 */
package me.dorlato.moemoekyun.fragment

import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter

/**
 * The artists list itself is non-null, but any entry in it may be null.
 */
data class SongListFields(
    val __typename: String,
    val id: Int,
    val title: String?,
    val titleRomaji: String?,
    val artists: List<Artist?>
) {
    data class Artist(
        val __typename: String,
        val name: String?,
        val nameRomaji: String?
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], name)
                writer.writeString(RESPONSE_FIELDS[2], nameRomaji)
            }
        }

        companion object {
            /**
             * Index order here must match the writes in marshaller and the reads in invoke; only
             * __typename is declared non-null.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("name", "name", null, true, null),
                ResponseField.forString("nameRomaji", "nameRomaji", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): Artist {
                return Artist(
                    reader.readString(RESPONSE_FIELDS[0])!!,
                    reader.readString(RESPONSE_FIELDS[1]),
                    reader.readString(RESPONSE_FIELDS[2])
                )
            }
        }
    }

    fun marshaller(): ResponseFieldMarshaller {
        return ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            writer.writeInt(RESPONSE_FIELDS[1], id)
            writer.writeString(RESPONSE_FIELDS[2], title)
            writer.writeString(RESPONSE_FIELDS[3], titleRomaji)
            writer.writeList(RESPONSE_FIELDS[4], artists) { list, listItemWriter ->
                list?.forEach { listItemWriter.writeObject(it?.marshaller()) }
            }
        }
    }

    companion object {
        /**
         * The false flag on artists marks the list non-null, which matches the !! in invoke.
         */
        private val RESPONSE_FIELDS = arrayOf(
            ResponseField.forString("__typename", "__typename", null, false, null),
            ResponseField.forInt("id", "id", null, false, null),
            ResponseField.forString("title", "title", null, true, null),
            ResponseField.forString("titleRomaji", "titleRomaji", null, true, null),
            ResponseField.forList("artists", "artists", null, false, null)
        )

        /**
         * Declaring invoke as an operator lets callers build an instance with
         * SongListFields(reader).
         */
        operator fun invoke(reader: ResponseReader): SongListFields {
            return SongListFields(
                reader.readString(RESPONSE_FIELDS[0])!!,
                reader.readInt(RESPONSE_FIELDS[1])!!,
                reader.readString(RESPONSE_FIELDS[2]),
                reader.readString(RESPONSE_FIELDS[3]),
                reader.readList(RESPONSE_FIELDS[4]) { listItemReader ->
                    listItemReader.readObject { reader -> Artist(reader) }
                }!!
            )
        }
    }
}
