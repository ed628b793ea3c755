/*
 * Defines a GraphQL login mutation for the Apollo client. It carries a username and password as
 * variables, supplies the minified query document and operation name, and parses the server's
 * reply. When a request is built, composeRequestBody hands the operation to Apollo's body
 * composer, which pulls the document, id and variables from the other overrides. On a response,
 * responseFieldMapper builds Data, which reads the required login object, which in turn reads
 * __typename, mfa and token by position in its RESPONSE_FIELDS.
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

/**
 * As a data class, two instances with the same username and password are equal, and the variables
 * object below is built from these two constructor values.
 */
data class LoginMutation(val username: String, val password: String) : Mutation<LoginMutation.Data, LoginMutation.Data, Operation.Variables>, OperationDefaults<LoginMutation.Data, Operation.Variables>  {
    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    /**
     * Returned as a fixed constant. Nothing here derives it from QUERY_DOCUMENT, so the code does
     * not keep the two in step.
     */
    override fun operationId(): String {
        return "b11bb401519e4224c91fefea0145cc86e8d838b1abb7a32139567896fcdb5a72"
    }

    @Transient
    private val variables: Operation.Variables

    init {
        variables = object : Operation.Variables() {
            override fun valueMap(): Map<String, Any?> {
                // LinkedHashMap keeps insertion order, so username precedes password, which
                // matches the order the marshaller writes.
                val result: MutableMap<String, Any?> = LinkedHashMap()
                result["username"] = username
                result["password"] = password
                return result
            }

            override fun marshaller(): InputFieldMarshaller {
                // Must name the same two variables as valueMap and the query's $username and
                // $password, or the server gets an unbound variable.
                return InputFieldMarshaller { writer ->
                    writer.writeString("username", username)
                    writer.writeString("password", password)
                }
            }
        }
    }

    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString {
        // Both flags are passed unchanged to Apollo's composer, which decides from them what the
        // body contains.
        return OperationRequestBodyComposer.compose(
            operation = this,
            autoPersistQueries = autoPersistQueries,
            withQueryDocument = withQueryDocument,
            scalarTypeAdapters = scalarTypeAdapters
        )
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
     * Returned unchanged because both the data and wrapped type parameters are Data.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    data class Login(val __typename: String, val mfa: Boolean, val token: String) {
        fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeBoolean(RESPONSE_FIELDS[1], mfa)
                writer.writeString(RESPONSE_FIELDS[2], token)
            }
        }

        companion object {
            /**
             * marshaller and invoke address these by index, so reordering the array changes which
             * value goes with which field.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forBoolean("mfa", "mfa", null, false, null),
                ResponseField.forString("token", "token", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): Login = reader.run {
                // Each field is declared non-optional, and the !! operators throw a
                // NullPointerException if the reply omits a field or sends null for it.
                val __typename = readString(RESPONSE_FIELDS[0])!!
                val mfa = readBoolean(RESPONSE_FIELDS[1])!!
                val token = readString(RESPONSE_FIELDS[2])!!
                Login(__typename, mfa, token)
            }
        }
    }

    companion object {
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "LoginMutation"
            }
        }
        /**
         * Built once when the companion initializes. The \$ escapes stop Kotlin from interpolating
         * the GraphQL variable names.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "mutation LoginMutation(\$username: String!, \$password: String!) {\n" +
                "  login(username: \$username, password: \$password) {\n" +
                "    __typename\n" +
                "    mfa\n" +
                "    token\n" +
                "  }\n" +
                "}"
        )
    }

    data class Data(val login: Login) : Operation.Data {

        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer -> writer.writeObject(RESPONSE_FIELDS[0], login.marshaller()) }
        }

        companion object {
            /**
             * The arguments map tells Apollo that login's username and password arguments come
             * from the operation variables of the same names.
             */
            private val RESPONSE_FIELDS = arrayOf(
                ResponseField.forObject(
                    "login",
                    "login",
                    mapOf(
                        "username" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "username"
                        ),
                        "password" to mapOf(
                            "kind" to "Variable",
                            "variableName" to "password"
                        )
                    ),
                    false,
                    null
                )
            )

            operator fun invoke(reader: ResponseReader): Data = reader.run {
                // A missing or null login, as in a reply carrying only errors, makes the !! throw
                // instead of producing Data.
                val login = readObject<Login>(RESPONSE_FIELDS[0]) { reader ->
                    Login(reader)
                }!!
                Data(login)
            }
        }
    }
}
