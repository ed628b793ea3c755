/*
 * Builds a GraphQL mutation that sends a one-time password token as the `otpToken` variable and
 * reads back a `loginMFA` object holding `__typename` and `token`. Requests go through
 * `composeRequestBody`, which uses the query text, the operation name and the `variables` object.
 * Responses go through `responseFieldMapper`: `Data` reads the `loginMFA` object and hands the
 * nested reader to `LoginMFA`. Each nested class reads and writes through its own
 * `RESPONSE_FIELDS` array by index, so the field order there must match every index used.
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
import com.apollographql.apollo.api.internal.ResponseWriter
import kotlin.jvm.Transient
import okio.ByteString

class LoginMfaMutation(val otpToken: String) : Mutation<LoginMfaMutation.Data, LoginMfaMutation.Data, Operation.Variables>, OperationDefaults<LoginMfaMutation.Data, Operation.Variables> {
  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return object : ResponseFieldMapper<Data> {
      /**
       * Calls the companion `invoke` operator, so building the result and any missing-field
       * failures happen in `Data`.
       */
      override fun map(responseReader: ResponseReader): Data {
        return Data(responseReader)
      }
    }
  }

  override fun queryDocument(): String {
    return QUERY_DOCUMENT
  }

  /**
   * `Data` is used for both the raw and the wrapped type parameters, so the parsed value is
   * returned unchanged.
   */
  override fun wrapData(data: Data?): Data? {
    return data
  }

  override fun variables(): Operation.Variables {
    return variables
  }

  override fun name(): OperationName {
    return OPERATION_NAME
  }

  /**
   * The flags and scalar adapters are passed to the composer unchanged, and it reads the query,
   * name and variables back from this instance.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Two instances are equal only when their `otpToken` strings match, which agrees with `hashCode`
   * below.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is LoginMfaMutation) return false
    if (otpToken != other.otpToken) return false
    return true
  }

  override fun hashCode(): Int {
    return otpToken.hashCode()
  }

  override fun operationId(): String {
    return "628bf0a6a6568a8959a4221a3fd80b9f970931ad8b2973c92caf9dd88376b1a9"
  }

  override fun toString(): String {
    return "LoginMfaMutation(otpToken=$otpToken)"
  }

  data class LoginMFA(
    val `__typename`: String,
    val token: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          // Index 0 is `__typename` and index 1 is `token`, matching the array order in the
          // companion.
          writer.writeString(RESPONSE_FIELDS[0], __typename)
          writer.writeString(RESPONSE_FIELDS[1], token)
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forString("__typename", "__typename", null, false, null),
        ResponseField.forString("token", "token", null, false, null)
      )

      /**
       * Both fields are declared non-optional, so `!!` throws a NullPointerException if the
       * response lacks either one.
       */
      operator fun invoke(reader: ResponseReader): LoginMFA {
        return LoginMFA(
          reader.readString(RESPONSE_FIELDS[0])!!,
          reader.readString(RESPONSE_FIELDS[1])!!
        )
      }
    }
  }

  data class Data(
    val loginMFA: LoginMFA
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return object : ResponseFieldMarshaller {
        override fun marshal(writer: ResponseWriter) {
          writer.writeObject(RESPONSE_FIELDS[0], loginMFA.marshaller())
        }
      }
    }

    companion object {
      /**
       * The argument map links the field's `token` argument to the `otpToken` variable, matching
       * the `loginMFA(token: $otpToken)` call in the query text.
       */
      private val RESPONSE_FIELDS = arrayOf(
        ResponseField.forObject(
          "loginMFA",
          "loginMFA",
          mapOf<String, Any>(
          "token" to mapOf<String, Any>(
            "kind" to "Variable",
            "variableName" to "otpToken"
          )
        ),
          false,
          null
        )
      )

      operator fun invoke(reader: ResponseReader): Data {
        // The lambda gets a reader scoped to the nested object, and `!!` throws if `loginMFA`
        // comes back null.
        return Data(reader.readObject<LoginMFA>(RESPONSE_FIELDS[0]) {
          LoginMFA(it)
        }!!)
      }
    }
  }

  companion object {
    /**
     * The text is minified once, when the companion object initializes, and `${'$'}` puts a
     * literal dollar sign before the variable name.
     */
    private val QUERY_DOCUMENT = QueryDocumentMinifier.minify(
      """
          mutation LoginMfaMutation(${'$'}otpToken: String!) {
            loginMFA(token: ${'$'}otpToken) {
              __typename
              token
            }
          }
        """.trimIndent()
    )
    private val OPERATION_NAME = object : OperationName {
      override fun name(): String {
        return "LoginMfaMutation"
      }
    }
  }

  @Transient
  private val variables = object : Operation.Variables() {
    override fun valueMap(): Map<String, Any?> {
      // A `LinkedHashMap` keeps entries in insertion order, and here it holds only the `otpToken`
      // entry.
      val result = LinkedHashMap<String, Any?>()
      result["otpToken"] = otpToken
      return result
    }

    override fun marshaller(): InputFieldMarshaller {
      return InputFieldMarshaller { writer ->
        writer.writeString(
          "otpToken",
          otpToken
        )
      }
    }
  }
}
