package me.dorlato.moemoekyun

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.apollographql.apollo.api.internal.ResponseWriter
import me.dorlato.moemoekyun.fragment.SongFields
import okio.ByteString

class SongQuery(
        val id: Int
) : Query<SongQuery.Data, SongQuery.Data, Operation.Variables>, OperationDefaults<SongQuery.Data, Operation.Variables> {
    /**
     * Excluded from Java serialization; it is rebuilt from id in init.
     */
    @Transient
    private val variables: Operation.Variables

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return object : ResponseFieldMapper<Data> {
            override fun map(responseReader: ResponseReader): Data {
                return Data.invoke(responseReader)
            }
        }
    }

    /**
     * Data is both the raw and the wrapped result type, so nothing is converted.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    data class Data(
            val song: Song?
    ) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // A null song is written as a null object rather than being skipped.
                    writer.writeObject(RESPONSE_FIELDS.get(0), song?.marshaller())
                }
            }
        }

        companion object {
            /**
             * The "id" argument is a variable reference, resolved from variables().valueMap()
             * under the key "id".
             */
            val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forObject("song", "song", mapOf("id" to mapOf("kind" to "Variable","variableName" to "id")), true, null)
            )

            operator fun invoke(reader: ResponseReader): Data {
                return Data(
                        song = reader.readObject<Song>(RESPONSE_FIELDS.get(0)) { reader ->
                            Song.invoke(reader)
                        }
                )
            }
        }
    }

    data class Song(
            val __typename: String,
            val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    writer.writeString(RESPONSE_FIELDS.get(0), __typename)
                    // The fragment's fields go into the same writer as __typename, so the fragment
                    // and its parent share one flat JSON object.
                    fragments.marshaller().marshal(writer)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Song {
                // The __typename field is declared non-optional, so a missing value throws here
                // instead of yielding a null.
                return Song(
                        reader.readString(RESPONSE_FIELDS.get(0))!!,
                        Fragments.invoke(reader)
                )
            }
        }

        data class Fragments(
                val songFields: SongFields
        ) {
            fun marshaller(): ResponseFieldMarshaller {
                return object : ResponseFieldMarshaller {
                    override fun marshal(writer: ResponseWriter) {
                        writer.writeFragment(songFields.marshaller());
                    }
                }
            }

            companion object {
                private val RESPONSE_FIELDS = arrayOf(
                        ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    // The songFields fragment is required; if the reader returns no fragment, the
                    // !! throws and the whole response fails to map.
                    return Fragments(
                            reader.readFragment<SongFields>(RESPONSE_FIELDS.get(0)) { reader ->
                                SongFields.invoke(reader)
                            }!!
                    )
                }
            }
        }
    }

    /**
     * Equality depends only on id, so two queries for the same song count as the same request.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other is SongQuery) {
            return id == other.id
        }
        return false
    }

    /**
     * The id is used as the hash itself, which is consistent with equals.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "SongQuery(id=$id)"
    }

    companion object {
        /**
         * Identifies this operation when the request body is composed for persisted queries, so it
         * has to change together with QUERY_DOCUMENT.
         */
        private val OPERATION_ID = "ac0289d337ab945d87d6d5546a66fe1bd303f221d0b66a31cb1d37c3159eac7a"

        /**
         * The '$' escape puts a literal dollar sign into the raw string, giving "$id" in the
         * document.
         */
        private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
                """
                |query SongQuery(${'$'}id: Int!) {
                |  song(id: ${'$'}id) {
                |    __typename
                |    ...songFields
                |  }
                |}
                |fragment songFields on Song {
                |  __typename
                |  id
                |  title
                |  titleRomaji
                |  artists {
                |    __typename
                |    name
                |    nameRomaji
                |    image
                |  }
                |  albums {
                |    __typename
                |    name
                |    nameRomaji
                |    image
                |  }
                |  sources {
                |    __typename
                |    name
                |    nameRomaji
                |    image
                |  }
                |  duration
                |  enabled
                |}
                """.trimMargin()
        )

        private val OPERATION_NAME = object : OperationName {
            override fun name(): String {
                return "SongQuery"
            }
        }
    }

    init {
        variables = object : Operation.Variables() {
            override fun valueMap(): Map<String, Any> {
                // The "id" key must match the $id name in QUERY_DOCUMENT and the variableName in
                // Data.RESPONSE_FIELDS.
                val result: MutableMap<String, Any> = LinkedHashMap<String, Any>()
                result["id"] = id
                return result
            }

            override fun marshaller(): InputFieldMarshaller {
                return object: InputFieldMarshaller {
                    override fun marshal(writer: InputFieldWriter) {
                        // Written as an Int to match the Int! type declared for $id.
                        writer.writeInt("id", id)
                    }

                }
            }
        }
    }
}
