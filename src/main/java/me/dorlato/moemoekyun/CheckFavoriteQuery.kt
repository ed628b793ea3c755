/*
 * Sends a GraphQL query that passes a list of song IDs and reads back a list of integers named
 * checkFavorite. The query object holds the songs list. Its Variables object exposes that list as
 * a map and writes it into the request as an Int list. composeRequestBody hands the whole
 * operation to Apollo's body composer. Responses come back through responseFieldMapper into Data
 * via the companion invoke, which reads the one field described in RESPONSE_FIELDS; Data's
 * marshaller writes that same field back out.
 */
package me.dorlato.moemoekyun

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
import okio.ByteString

class CheckFavoriteQuery(
    val songs: List<Int>
) : Query<CheckFavoriteQuery.Data, CheckFavoriteQuery.Data, Operation.Variables>, OperationDefaults<CheckFavoriteQuery.Data, Operation.Variables> {
    /**
     * Fixed identifier paired with QUERY_DOCUMENT, so a change to the query text needs a matching
     * change here.
     */
    override fun operationId(): String = "45fb19781f37e0205111d73546cc5dafd0b5edf16da7c59057f1d85ff98db2f0"
    override fun queryDocument(): String = QUERY_DOCUMENT
    override fun name(): OperationName = OPERATION_NAME
    /**
     * Data serves as both the parsed and the wrapped type, so it is returned unchanged.
     */
    override fun wrapData(data: Data?) = data

    override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper { Data(it) }

    override fun variables(): Operation.Variables = variables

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
     * Excluded from Java serialization; its contents come entirely from songs.
     */
    @Transient
    private val variables = object : Operation.Variables() {
        // Each call builds a new map whose only entry, "songs", refers to the constructor's list.
        override fun valueMap(): Map<String, Any> = mutableMapOf<String, Any>().apply {
            this["songs"] = songs
        }

        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller {
            // Writes each ID as an Int, matching the [Int!]! variable type; an empty list gives an
            // empty array.
            it.writeList("songs") { listItemWriter ->
                for (value in songs)
                    listItemWriter.writeInt(value)
            }
        }
    }

    class Data(val checkFavorite: List<Int>) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            // Shares RESPONSE_FIELDS[0] with invoke, so the written key is the one that is read
            // back.
            it.writeList(RESPONSE_FIELDS[0], checkFavorite) {
                value, listItemWriter ->
                    value?.forEach { item ->
                        listItemWriter.writeInt(item)
                    }
            }
        }

        companion object {
            /**
             * One list field, with the argument songs bound to the $songs variable and passed as
             * false for optional.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forList(
                    "checkFavorite",
                    "checkFavorite",
                    mapOf(
                        "songs" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "songs"
                        )
                    ),
                    false,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): CheckFavoriteQuery.Data {
                // Both !! checks throw on a missing list or a null element, so a response like [1,
                // null] fails instead of yielding a partial list.
                return CheckFavoriteQuery.Data(checkFavorite = reader.readList<Int>(RESPONSE_FIELDS[0]) {
                    it.readInt()
                }!!.map { it!! })
            }
        }

        override fun toString(): String = "Data(checkFavorite=$checkFavorite)"

        override fun hashCode(): Int = checkFavorite.hashCode()

        override fun equals(other: Any?): Boolean {
            // Equality depends only on list contents, in order.
            return this === other || other is Data && 
                checkFavorite == other.checkFavorite
        }
        
    }

    override fun toString(): String = "CheckFavoriteQuery(songs=$songs)"

    override fun hashCode(): Int = songs.hashCode()

    override fun equals(other: Any?): Boolean {
        // Two queries with equal song lists compare equal whatever their variables instance.
        return this === other || other is CheckFavoriteQuery && 
            songs == other.songs
    }
    
    companion object {
        private val OPERATION_NAME = object : OperationName {
            override fun name() = "CheckFavoriteQuery"
        }
        /**
         * The ${'$'} form puts a literal dollar sign into the Kotlin string, and minify compacts
         * the text before it is stored.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            """
                query CheckFavoriteQuery(${'$'}songs: [Int!]!) {
                  checkFavorite(songs: ${'$'}songs)
                }
            """.trimIndent()
        )
    }
    
}
