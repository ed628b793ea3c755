/*
 * Defines a GraphQL mutation for the Apollo client that sends one integer id to the favoriteSong
 * field and parses the reply. The operation supplies a minified query document, a fixed operation
 * id and a variables object built from id, and composeRequestBody hands all of these to
 * OperationRequestBodyComposer. On response, responseFieldMapper calls Data.invoke, which reads
 * the favoriteSong object and passes that nested reader to FavoriteSong.invoke. The marshallers
 * write the same fields back through the same RESPONSE_FIELDS arrays the readers use.
 */
package me.dorlato.moemoekyun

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

class FavoriteMutation(
  val id: Int
) : Mutation<FavoriteMutation.Data, FavoriteMutation.Data, Operation.Variables>, OperationDefaults<FavoriteMutation.Data, Operation.Variables> {

  /**
   * The string is constant and does not depend on id, so every instance reports the same operation
   * id.
   */
  override fun operationId(): String =
      "35322f76d691174210eaf9c6281c83a874a6b6d5029681bed31ad48b2b56cea5"

  override fun queryDocument(): String = QUERY_DOCUMENT

  override fun name(): OperationName = OPERATION_NAME

  /**
   * Data is both the raw and the wrapped result type, so the parsed value is returned unchanged.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun variables(): Operation.Variables = variables

  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
    Data.invoke(it)
  }

  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString =
      OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)

  /**
   * Equality uses only id, matching hashCode below, which returns id directly.
   */
  override fun equals(other: Any?): Boolean {
    return if (this === other) {
      true
    } else other is FavoriteMutation && this.id == other.id
  }

  data class FavoriteSong(
    val __typename: String,
    val id: Int
  ) {
    override fun equals(other: Any?): Boolean {
      return if (this === other) {
        true
      } else other is FavoriteSong && this.__typename == other.__typename && this.id == other.id
    }

    override fun hashCode(): Int {
      var result: Int = __typename.hashCode()
      // Standard 31-multiplier combination, e.g. a typename hash of 10 and id 4 give 31*10+4 =
      // 314.
      result = 31 * result + id
      return result
    }

    override fun toString(): String {
      return "FavoriteSong(__typename=$__typename, id=$id)"
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forString("__typename", "__typename", null, false, null),
          ResponseField.forInt("id", "id", null, false, null)
      )

      fun invoke(reader: ResponseReader): FavoriteSong {
        // Both fields are declared non-null, so a missing or null value in the reply makes the !!
        // throw NullPointerException.
        return FavoriteSong(reader.readString(RESPONSE_FIELDS[0])!!, reader.readInt(RESPONSE_FIELDS[1])!!)
      }
    }

    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it!!.writeString(RESPONSE_FIELDS[0], __typename)
        it.writeInt(RESPONSE_FIELDS[1], id)
      }
    }
  }

  data class Data(
    val favoriteSong: FavoriteSong
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller {
        it!!.writeObject(RESPONSE_FIELDS[0], favoriteSong.marshaller())
      }
    }

    override fun equals(other: Any?): Boolean {
      return if (this === other) {
        true
      } else other is Data && this.favoriteSong == other.favoriteSong
    }

    override fun hashCode(): Int {
      return favoriteSong.hashCode()
    }

    override fun toString(): String {
      return "Data(favoriteSong=$favoriteSong)"
    }

    companion object {
      /**
       * The argument map binds favoriteSong's id argument to the operation variable named id, so
       * the field is described with the same argument sent in the request.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
          ResponseField.forObject("favoriteSong", "favoriteSong", mapOf<String, Any>(
              "id" to mapOf<String, Any>(
                  "kind" to "Variable",
                  "variableName" to "id"
              )!!
          )!!, false, null)
      )

      fun invoke(reader: ResponseReader): Data {
        // Throws if favoriteSong is absent or null; the inner !! assumes Apollo passes a non-null
        // reader to the callback.
        return Data(reader.readObject(RESPONSE_FIELDS[0]) { FavoriteSong.invoke(it!!) }!!)
      }
    }
  }

  override fun toString(): String = "FavoriteMutation(id=$id)"

  override fun hashCode(): Int = id

  /**
   * Built once per instance and captures id; valueMap and marshaller must use the same key, which
   * matches $id in the document.
   */
  private val variables: Operation.Variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any> {
      val result: MutableMap<String, Any> = mutableMapOf()
      result["id"] = id
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller({
        it.writeInt("id", id)
      })
    }
  }

  companion object {
    private val OPERATION_NAME = object : OperationName {
        override fun name(): String = "FavoriteMutation"
    }

    /**
     * Minified once when the class loads; ${'$'} emits a literal dollar sign so Kotlin does not
     * treat $id as a string template.
     */
    private val QUERY_DOCUMENT = QueryDocumentMinifier.minify("""
        |mutation FavoriteMutation(${'$'}id: Int!) {
        |  favoriteSong(id: ${'$'}id) {
        |    __typename
        |    id
        |  }
        |}
        """.trimMargin())

  }
}
