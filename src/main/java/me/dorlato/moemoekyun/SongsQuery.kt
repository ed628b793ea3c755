/*
 * Builds a paged GraphQL songs request for the Apollo client and turns its response into typed
 * objects. Offset, count and an optional kpop flag go from the constructor into a variables map
 * and an input marshaller, which the library uses when it composes the request body. Responses go
 * the other way through Data, Songs, Song and Fragments, each built by an invoke on its companion
 * that reads from a ResponseReader. Each nested type also has a marshaller that writes its fields
 * back out in the same order it reads them.
 */
package me.dorlato.moemoekyun

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import me.dorlato.moemoekyun.fragment.SongListFields
import okio.ByteString

/**
 * Offset and count are required Int variables in the query text, while kpop is a nullable Boolean
 * wrapped in Input, so an undefined kpop can be told apart from one explicitly set to null.
 */
data class SongsQuery(val offset: Int, val count: Int, val kpop: Input<Boolean?>) : Query<SongsQuery.Data, SongsQuery.Data, Operation.Variables>, OperationDefaults<SongsQuery.Data, Operation.Variables> {
    override fun operationId(): String = OPERATION_ID

    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    override fun variables(): Operation.Variables = VARIABLES

    /**
     * Hands the root reader to Data.invoke, which reads the single songs object.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper.invoke {
        Data(it)
    }

    /**
     * No wrapping is needed because Data serves as both the operation data type and the wrapped
     * data type.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Passes this instance to the library composer, which reads its id, document and variables;
     * the two flags control what goes into the body.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
        )

    /**
     * Marked transient so the field stays out of JVM serialization; the anonymous object reads
     * offset, count and kpop from the enclosing query.
     */
    @Transient
    private val VARIABLES: Operation.Variables = object : Operation.Variables() {
        // LinkedHashMap keeps insertion order. For example, SongsQuery(0, 20, Input.absent())
        // gives {offset=0, count=20}, while passing Input.fromNullable(true) also adds kpop=true.
        override fun valueMap(): Map<String, Any?> = LinkedHashMap<String, Any?>().apply {
            this[OFFSET] = offset
            this[COUNT] = count
            // kpop is only sent when it was explicitly given
            if (kpop.defined) {
                this[KPOP] = kpop.value
            }
        }

        // Writes the same variables in the same order as valueMap, so any change to one must also
        // be made in the other.
        override fun marshaller(): InputFieldMarshaller =
            InputFieldMarshaller {
                it.writeInt(OFFSET, offset)
                it.writeInt(COUNT, count)
                if (kpop.defined) {
                    it.writeBoolean(KPOP, kpop.value)
                }
            }
    }

    /**
     * Root of the response; songs is null when the server sends no songs object, because that
     * field is declared optional below.
     */
    data class Data(val songs: Songs?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeObject(RESPONSE_FIELDS[0], songs?.marshaller())
        }

        companion object {
            /**
             * Each argument of the songs field points to a query variable by name, and the true
             * flag marks the field as optional.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject(
                    "songs",
                    "songs",
                    mapOf(
                        "offset" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "offset"
                        ),
                        "count" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "count"
                        ),
                        "kpop" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "kpop"
                        )
                    ),
                    true,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = Data(
                songs = reader.readObject(RESPONSE_FIELDS[0]) { Songs(it) }
            )
        }
    }

    data class Songs(val __typename: String, val songs: List<Song>) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // Each song writes its own fields through its marshaller, one list item per song.
            writer.writeList(RESPONSE_FIELDS[1], songs) { values, listItemWriter ->
                values?.forEach {
                    listItemWriter.writeObject(it.marshaller())
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forList("songs", "songs", null, false, null)
            )

            /**
             * Both fields are non-optional, so a missing type name, a missing list or a null entry
             * throws a NullPointerException through !! instead of giving a partial result. For
             * example, a list [song, null] fails at the map step.
             */
            operator fun invoke(reader: ResponseReader): Songs = Songs(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                songs = reader.readList(RESPONSE_FIELDS[1]) { listItemReader ->
                    listItemReader.readObject { Song(it) }
                }!!.map { it!! }
            )
        }
    }

    /**
     * A list entry whose data, apart from __typename, comes entirely from the songListFields
     * fragment held in Fragments.
     */
    data class Song(val __typename: String, val fragments: Fragments) {
        fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
            writer.writeString(RESPONSE_FIELDS[0], __typename)
            // The fragment writes into the same writer, so its fields end up beside __typename in
            // one object.
            fragments.marshaller().marshal(writer)
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Fragments reads from the same reader as the entry, so the fragment fields come from
             * the current song object.
             */
            operator fun invoke(reader: ResponseReader): Song = Song(
                __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                fragments = Fragments(reader)
            )
        }

        /**
         * songListFields is read with !!, so an entry that lacks the fragment's data fails to
         * parse.
         */
        data class Fragments(val songListFields: SongListFields) {
            fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller { writer ->
                writer.writeFragment(songListFields.marshaller())
            }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments = Fragments(
                    songListFields = reader.readFragment(RESPONSE_FIELDS[0]) { reader ->
                        SongListFields(reader)
                    }!!
                )
            }
        }
    }

    companion object {
        /**
         * Fixed identifier returned by operationId, which the library can send in place of the
         * full document when persisted queries are used.
         */
        const val OPERATION_ID: String = "93e59cd2fe0aa7e6aa01cdd499314b1afaf56c4f867577c888102dd37001c3ab"

        /**
         * Minified once when the companion object is initialized. The fragment definition has to
         * stay in the text because the songs selection spreads it.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
            query SongsQuery(${'$'}offset: Int!, ${'$'}count: Int!, ${'$'}kpop: Boolean) {
              songs(offset: ${'$'}offset, count: ${'$'}count, kpop: ${'$'}kpop) {
                __typename
                songs {
                  __typename
                  ...songListFields
                }
              }
            }
            fragment songListFields on Song {
              __typename
              id
              title
              titleRomaji
              artists {
                __typename
                name
                nameRomaji
              }
            }
            """.trimIndent()
        )

        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String = "SongsQuery"
        }

        /**
         * These keys are shared by valueMap and the marshaller, and they must match the variable
         * names in QUERY_DOCUMENT.
         */
        private const val OFFSET: String = "offset"

        private const val COUNT: String = "count"

        private const val KPOP: String = "kpop"
    }
}
