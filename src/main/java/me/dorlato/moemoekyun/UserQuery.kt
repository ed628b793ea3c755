/*
 * Describes one GraphQL query for the Apollo runtime that looks up a single user by username. A
 * UserQuery holds only the username, which its variables object hands out both as a map and
 * through a marshaller, matching the $username variable in the minified query document. When a
 * response is parsed, responseFieldMapper passes the reader to Data.invoke, which reads the "user"
 * object and hands a nested reader to User.invoke. The marshallers write the same data back out.
 * Reading and writing both index each RESPONSE_FIELDS array, so its order must stay in step with
 * the query's selection set.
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

class UserQuery(val username: String) : Query<UserQuery.Data, UserQuery.Data, Operation.Variables>, OperationDefaults<UserQuery.Data, Operation.Variables> {
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        override fun marshaller(): InputFieldMarshaller {
            // The key "username" must match both the $username variable in QUERY_DOCUMENT and the
            // variableName that Data's user field refers to.
            return InputFieldMarshaller { writer -> writer.writeString("username", username) }
        }

        override fun valueMap(): Map<String, Any> {
            // A new mutable map is built on every call, so a caller that changes the returned map
            // does not alter later results.
            val result = mutableMapOf<String, Any>()
            result["username"] = username
            return result
        }
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    override fun variables(): Operation.Variables {
        return variables
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        // Parsing of every response starts at Data.invoke, which in turn delegates the nested
        // object to User.invoke.
        return ResponseFieldMapper { reader -> Data.invoke(reader) }
    }

    /**
     * Data is returned unchanged because this query uses the same type for its raw and wrapped
     * data.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    override fun composeRequestBody(
            autoPersistQueries: Boolean,
            withQueryDocument: Boolean,
            scalarTypeAdapters: ScalarTypeAdapters,
    ): ByteString {
        // The two flags are passed straight through and decide what goes into the request body
        // alongside the variables.
        return OperationRequestBodyComposer.compose(
                operation = this,
                autoPersistQueries = autoPersistQueries,
                withQueryDocument = withQueryDocument,
                scalarTypeAdapters = scalarTypeAdapters
        )
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    override fun toString(): String {
        return "UserQuery(username=$username)"
    }

    /**
     * Equality and hashCode depend only on username, the sole state of a query, so two queries for
     * the same username compare equal and hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is UserQuery) {
            return username == other.username
        }
        return false
    }

    override fun hashCode(): Int {
        return username.hashCode()
    }

    class Data(val user: User?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return ResponseFieldMarshaller { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], if (user != null) user.marshaller() else null)
            }
        }

        override fun toString(): String {
            return "Data(user=$user)"
        }

        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            }
            if (other is Data) {
                return user == other.user
            }
            return false
        }

        override fun hashCode(): Int {
            return user?.hashCode() ?: 0
        }

        companion object {
            /**
             * The argument map marks the user field's username argument as a variable reference
             * resolved from the operation variables. The true flag marks the field as optional, so
             * a null user is accepted.
             */
            private val RESPONSE_FIELDS = arrayOf(ResponseField.forObject(
                "user",
                "user",
                mapOf(
                    "username" to mapOf<String, Any>(
                        "kind" to "Variable",
                        "variableName" to "username"
                    )
                ),
                true,
                null
            ))

            operator fun invoke(reader: ResponseReader): Data {
                // A null "user" in the response yields Data(null). Otherwise the nested reader is
                // given to User.invoke to build the User.
                return Data(reader.readObject(
                    RESPONSE_FIELDS[0]
                ) { reader1 -> User.invoke(reader1) })
            }
        }
    }

    class User(
        val __typename: String,
        val uuid: String,
        val username: String,
        val displayName: String?,
        val avatarImage: String?,
        val bannerImage: String?,
    ) {
        fun marshaller(): ResponseFieldMarshaller {
            // Fields are written by index in the same order as RESPONSE_FIELDS, so adding a field
            // means extending both together.
            return ResponseFieldMarshaller { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], uuid)
                writer.writeString(RESPONSE_FIELDS[2], username)
                writer.writeString(RESPONSE_FIELDS[3], displayName)
                writer.writeString(RESPONSE_FIELDS[4], avatarImage)
                writer.writeString(RESPONSE_FIELDS[5], bannerImage)
            }
        }

        override fun toString(): String {
            return "User(__typename=$__typename, uuid=$uuid, username=$username, displayName=$displayName, avatarImage=$avatarImage, bannerImage=$bannerImage)"
        }

        override fun equals(other: Any?): Boolean {
            if (other === this) {
                return true
            }
            if (other is User) {
                return __typename == other.__typename && uuid == other.uuid && username == other.username && displayName == other.displayName && avatarImage == other.avatarImage && bannerImage == other.bannerImage
            }
            return false
        }

        override fun hashCode(): Int {
            // Combines each field with a multiplier of 31, and nullable fields add 0 when null.
            // Every field that equals compares is included, which keeps equal Users hashing alike.
            var result = __typename.hashCode()
            result = 31 * result + uuid.hashCode()
            result = 31 * result + username.hashCode()
            result = 31 * result + (displayName?.hashCode() ?: 0)
            result = 31 * result + (avatarImage?.hashCode() ?: 0)
            result = 31 * result + (bannerImage?.hashCode() ?: 0)
            return result
        }

        companion object {
            /**
             * Index meaning is fixed: 0 __typename, 1 uuid, 2 username, then displayName,
             * avatarImage and bannerImage. Only the last three are flagged optional.
             */
            private val RESPONSE_FIELDS = arrayOf(
                    ResponseField.forString("__typename", "__typename", null, false, null),
                    ResponseField.forString("uuid", "uuid", null, false, null),
                    ResponseField.forString("username", "username", null, false, null),
                    ResponseField.forString("displayName", "displayName", null, true, null),
                    ResponseField.forString("avatarImage", "avatarImage", null, true, null),
                    ResponseField.forString("bannerImage", "bannerImage", null, true, null)
            )

            operator fun invoke(reader: ResponseReader): User {
                // The three required fields use !!, so a null for any of them throws
                // NullPointerException while the response is parsed. The optional ones stay null.
                return User(
                    __typename = reader.readString(RESPONSE_FIELDS[0])!!,
                    uuid = reader.readString(RESPONSE_FIELDS[1])!!,
                    username = reader.readString(
                        RESPONSE_FIELDS[2]
                    )!!,
                    displayName = reader.readString(RESPONSE_FIELDS[3]),
                    avatarImage = reader.readString(RESPONSE_FIELDS[4]),
                    bannerImage = reader.readString(
                        RESPONSE_FIELDS[5]
                    )
                )
            }
        }
    }

    companion object {
        /**
         * Constant returned by operationId(); it does not depend on username, so every instance
         * shares it.
         */
        private const val OPERATION_ID: String = "26ec3507723e202999154ab53962c3239039f8ae88f24db9d8f16f955ca7369a"
        /**
         * Minified once when the companion is initialised. The \$ escapes stop Kotlin string
         * templates, so $username stays literal in the query text.
         */
        private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query UserQuery(\$username: String!) {\n" +
                "  user(username: \$username) {\n" +
                "    __typename\n" +
                "    uuid\n" +
                "    username\n" +
                "    displayName\n" +
                "    avatarImage\n" +
                "    bannerImage\n" +
                "  }\n" +
                "}")

        /**
         * The returned name "UserQuery" is the same as the operation name declared in
         * QUERY_DOCUMENT.
         */
        private val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "UserQuery"
            }
        }
    }
}
