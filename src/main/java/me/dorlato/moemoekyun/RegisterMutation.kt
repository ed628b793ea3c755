/*
 * Describes one GraphQL mutation that sends an email, username and password to a register field
 * and reads back its __typename and uuid. The constructor values feed the variables object, which
 * exposes them both as a map and through a marshaller that writes them as strings.
 * composeRequestBody hands this operation to OperationRequestBodyComposer to build the request
 * bytes. On the way back, responseFieldMapper builds Data from a ResponseReader, and Data in turn
 * builds Register, each reading fields by position in its own RESPONSE_FIELDS array, while the
 * marshaller methods write the same fields out in the same order.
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

data class RegisterMutation(
    val email: String,
    val username: String,
    val password: String
) : Mutation<RegisterMutation.Data, RegisterMutation.Data, Operation.Variables>, OperationDefaults<RegisterMutation.Data, Operation.Variables> {
  /**
   * The identifier is a constant, so it is the same for every instance whatever the variable
   * values.
   */
  override fun operationId(): String {
    return "1ca88344d1e60edc1dcdccf3d223b62b2a31372f1e342c1c880ba76eff416488"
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
    scalarTypeAdapters: ScalarTypeAdapters
  ): ByteString {
    return OperationRequestBodyComposer.compose(
        operation = this,
        autoPersistQueries = autoPersistQueries,
        withQueryDocument = withQueryDocument,
        scalarTypeAdapters = scalarTypeAdapters
    )
  }

  /**
   * Data needs no wrapping, so the parsed value, or null, comes back unchanged.
   */
  override fun wrapData(data: RegisterMutation.Data?): RegisterMutation.Data? {
    return data
  }

  override fun variables(): Operation.Variables {
    return variables
  }

  /**
   * Marked transient so it is left out when the object is serialized; it reads the constructor
   * properties on each call, so valueMap and marshaller reflect the current email, username and
   * password.
   */
  @Transient
  private val variables: Operation.Variables =
      object : Operation.Variables() {
        override fun valueMap(): Map<String, Any> {
          // A new map is built on every call, and its keys match the $email, $username and
          // $password names used in QUERY_DOCUMENT.
          val result = mutableMapOf<String, Any>()
          result["email"] = email
          result["username"] = username
          result["password"] = password
          return result
        }

        override fun marshaller(): InputFieldMarshaller {
          return InputFieldMarshaller {
              writer ->
            writer.writeString("email", email)
            writer.writeString("username", username)
            writer.writeString("password", password)
          }
        }
      }

  override fun responseFieldMapper(): ResponseFieldMapper<Data> {
    return ResponseFieldMapper {
        responseReader -> Data(responseReader)
    }
  }

  data class Data(
    val register: Register
  ) : Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer -> writer.writeObject(RESPONSE_FIELDS[0], register.marshaller()) }
    }

    companion object {
      /**
       * Each argument of register points to a variable of the same name, so the server takes its
       * inputs from the variables sent with the request; the false marks the field as non-null.
       */
      @JvmField
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("register", "register", mapOf<String, Any>("email" to mapOf<String, Any>("kind" to "Variable", "variableName" to "email"), "username" to mapOf<String, Any>("kind" to "Variable", "variableName" to "username"), "password" to mapOf<String, Any>("kind" to "Variable", "variableName" to "password")), false, null))

      operator fun invoke(reader: ResponseReader): Data {
        // The !! throws if the response holds no register object, since the field is declared
        // non-null.
        return Data(register = reader.readObject<Register>(RESPONSE_FIELDS[0]) {
          reader ->
          Register(reader)
        }!!)
      }
    }
  }

  data class Register(
    val __typename: String,
    val uuid: String
  ) {
    fun marshaller(): ResponseFieldMarshaller {
      return ResponseFieldMarshaller { writer ->
        writer.writeString(RESPONSE_FIELDS[0], __typename)
        writer.writeString(RESPONSE_FIELDS[1], uuid)
      }
    }

    companion object {
      @JvmField
      val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename", "__typename", null, false, null), ResponseField.forString("uuid", "uuid", null, false, null))

      operator fun invoke(reader: ResponseReader): Register {
        // If either string is missing from the response, the !! raises a NullPointerException
        // here.
        return Register(__typename = reader.readString(RESPONSE_FIELDS[0])!!, uuid = reader.readString(RESPONSE_FIELDS[1])!!)
      }
    }
  }

  companion object {
    @JvmField
    val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
      "mutation RegisterMutation(${'$'}email: String!, ${'$'}username: String!, ${'$'}password: String!) {\n" +
      "  register(email: ${'$'}email, username: ${'$'}username, password: ${'$'}password) {\n" +
      "    __typename\n" +
      "    uuid\n" +
      "  }\n" +
      "}")

    @JvmField
    val OPERATION_NAME: OperationName = object : OperationName {
      // This name must match the operation name written inside QUERY_DOCUMENT.
      override fun name(): String {
        return "RegisterMutation"
      }
    }
  }
}
