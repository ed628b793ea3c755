/*
 * Defines a GraphQL mutation that requests a song by integer id, with an optional kpop flag, and
 * turns the reply into typed objects. The constructor values become the request variables. The
 * companion supplies the query text, operation id and name used to send the request. The response
 * mapper reads the reply into Data, which holds a RequestSong. Data and RequestSong each keep a
 * field array that their reader and marshaller index by position.
 */
package me.dorlato.moemoekyun

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Mutation
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import okio.ByteString

/**
 * requestSong for id
 */
data class RequestSongMutation(
  val id: Int,
  val kpop: Input<Boolean>
) : Mutation<RequestSongMutation.Data, RequestSongMutation.Data, Operation.Variables>, OperationDefaults<RequestSongMutation.Data, Operation.Variables> {

  @Transient private val variables: Operation.Variables = object : Operation.Variables() {
    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller {
        it.writeInt("id", id)
        if (kpop.defined) {
          it.writeBoolean("kpop", kpop.value)
        }
      }}

    override fun valueMap(): Map<String, Any?> {
      val result = mutableMapOf<String, Any?>()
      result["id"] = id
      if (kpop.defined) {
        result["kpop"] = kpop.value
      }
      return result
    }
  }

  override fun operationId(): String = OPERATION_ID

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    // Parsing goes through Data's companion invoke, which reads the requestSong object and then
    // its two scalar fields.
    return ResponseFieldMapper { Data.invoke(it) }
  }

  override fun composeRequestBody(
    autoPersistQueries: Boolean,
    withQueryDocument: Boolean,
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    // Building the request body is handed to the library composer, with this operation as the
    // source of the document, id and variables.
    return OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = autoPersistQueries,
        withQueryDocument = withQueryDocument,
        scalarTypeAdapters = scalarTypeAdapters
    )
  }

  override fun name(): OperationName = OPERATION_NAME

  data class Data(
    val requestSong: RequestSong
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        // Uses the same RESPONSE_FIELDS entry that invoke reads, so a serialized Data can be read
        // back the same way.
        it.writeObject(RESPONSE_FIELDS[0], requestSong.marshaller())
      }
    }

    companion object {
      /**
       * The argument map names the variables "id" and "kpop", matching the keys written by the
       * variables object, so the field's arguments resolve against them.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject(
              "requestSong",
              "requestSong",
              mapOf<String, Any?>(
                  "id" to mapOf(
                      "kind" to "Variable",
                      "variableName" to "id"
                  ),
                  "kpop" to mapOf(
                      "kind" to "Variable",
                      "variableName" to "kpop"
                  )
              ),
              false,
              null
          )
      )
      /**
       * The `!!` throws NullPointerException if requestSong is missing or null, which matches the
       * field being declared non-nullable.
       */
      operator fun invoke(reader: ResponseReader): Data = Data(
          reader.readObject<RequestSong>(RESPONSE_FIELDS[0]) {
          RequestSong(it)
        }!!
      )
    }
  }

  data class RequestSong(
    val __typename: String,
    val id: Int
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it.writeString(RESPONSE_FIELDS[0], __typename)
        it.writeInt(RESPONSE_FIELDS[1], this@RequestSong.id)
      }
    }

    companion object {
      /**
       * Index 0 is __typename and index 1 is id. The reader and the marshaller both depend on this
       * order.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("id", "id", null, false, null)
      )
      operator fun invoke(reader: ResponseReader): RequestSong = RequestSong(
          reader.readString(RESPONSE_FIELDS[0])!!,
          reader.readInt(RESPONSE_FIELDS[1])!!
      )
    }
  }

  companion object {
    /**
     * In a raw string, `${'$'}` writes a literal dollar sign, because a bare `$id` would be read
     * as a Kotlin template referring to a property.
     */
    val OPERATION_DEFINITION: String = """
        |mutation RequestSong(${'$'}id: Int!, ${'$'}kpop: Boolean) {
        |  requestSong(id: ${'$'}id, kpop: ${'$'}kpop) {
        |    __typename
        |    id
        |  }
        |}
        """.trimMargin()

    /**
     * Minified once when the companion loads. This is the text returned by queryDocument.
     */
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
        OPERATION_DEFINITION
    )

    val OPERATION_ID: String =
        "fa0cadfe962289a832683f3776379b794c94893c280aaafd62d2f44bcbdd980b"

    val OPERATION_NAME: OperationName = object : OperationName {
      // Must match the operation name declared in OPERATION_DEFINITION.
      override fun name(): String = "RequestSong"
    }
  }
}
