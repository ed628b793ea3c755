/*
 * Fetches one page of a user's favorite songs over GraphQL and turns the response into nested
 * immutable data classes. The constructor values become request variables through the variables
 * object, and composeRequestBody sends them with the query text, the fixed operation id, or both.
 * On response, responseFieldMapper starts at Data.invoke, which reads user, then Favorites, each
 * Favorite and its Song, whose song fields come from the SongListFields fragment. Each nested
 * class pairs a RESPONSE_FIELDS array with an invoke reader and a marshaller writer that follow
 * the same field order.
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
import com.apollographql.apollo.api.internal.ResponseWriter

import me.dorlato.moemoekyun.fragment.SongListFields

import okio.ByteString

@Suppress("NAME_SHADOWING", "UNUSED_ANONYMOUS_PARAMETER", "LocalVariableName",
    "RemoveExplicitTypeArguments", "NestedLambdaShadowedImplicitParameter",
    "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "USELESS_CAST")
/**
 * The document declares offset and count as Int!, while kpop is a nullable Boolean wrapped in
 * Input, so leaving it out can be told apart from sending null.
 */
data class FavoritesQuery (
    val username: String,
    val offset: Int,
    val count: Int,
    val kpop: Input<Boolean>
) : Query<FavoritesQuery.Data, FavoritesQuery.Data, Operation.Variables>, OperationDefaults<FavoritesQuery.Data, Operation.Variables> {
  @Transient
  private val variables: Operation.Variables = object: Operation.Variables() {
    override fun valueMap() : Map<String, Any?> {
      // Example: username "abc", offset 0 and count 20 with kpop absent yield three entries; with
      // kpop set to true a fourth entry, kpop=true, is added.
      val result = mutableMapOf<String, Any?>()
      result["username"] = username
      result["offset"] = offset
      result["count"] = count
      // kpop is optional and only sent when it was set
      if (kpop.defined) {
        result["kpop"] = kpop.value
      }
      return result
    }

    // Writes the same values as valueMap into the request's variables object; a defined kpop whose
    // value is null is still written, as an explicit null.
    override fun marshaller() : InputFieldMarshaller {
      return InputFieldMarshaller {
        writer ->
        writer.writeString("username", username)
        writer.writeInt("offset", offset)
        writer.writeInt("count", count)
        if (this@FavoritesQuery.kpop.defined) {
          writer.writeBoolean("kpop", this@FavoritesQuery.kpop.value)
        }
      }
    }
  }

  override fun variables(): Operation.Variables = variables

  /**
   * Delegates to the library composer; the two flags decide whether the body carries the query
   * text, the operation id as a persisted-query hash, or both.
   */
  override fun composeRequestBody(autoPersistQueries: Boolean, withQueryDocument: Boolean,
      scalarTypeAdapters: ScalarTypeAdapters): ByteString {
    return OperationRequestBodyComposer.compose(this, autoPersistQueries, withQueryDocument, scalarTypeAdapters)
  }

  /**
   * Parsing starts at the root Data; each nested invoke reads one level and hands sub-readers to
   * the next class down.
   */
  override fun responseFieldMapper(): ResponseFieldMapper<Data> = ResponseFieldMapper {
        responseReader ->
    Data.invoke(responseReader)
  }

  /**
   * Data serves as both the raw and the wrapped result type, so no conversion is needed.
   */
  override fun wrapData(data: Data?): Data? = data

  override fun name(): OperationName = OPERATION_NAME

  override fun queryDocument(): String = QUERY_DOCUMENT

  /**
   * Fixed id tied to this exact document text, sent when persisted queries are used.
   */
  override fun operationId(): String = "aed03a4386c9ff69b37f7b279790f6b8458f0267cb45d2eb008008dea1dcd1df"

  data class Data(
    val user: User?
  ): Operation.Data {
    override fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
          writer ->
      writer.writeObject(RESPONSE_FIELDS[0], user?.marshaller())
    }

    companion object {
      /**
       * The username argument refers to a variable instead of a literal, so the library fills it
       * from variables(); the true flag marks user as nullable, and a missing user gives Data(user
       * = null).
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forObject("user",
          "user", mapOf<String, Any>("username" to mapOf<String, Any>("kind" to "Variable",
          "variableName" to "username")), true, null))

      fun invoke(reader: ResponseReader): Data {
        // readObject runs the lambda only for a non-null object, so User.invoke never receives a
        // null user.
        val user = reader.readObject<User>(RESPONSE_FIELDS[0]) { User.Companion.invoke(it) }
        return Data(
            user = user
        )
      }
    }
  }

  data class User(
    val __typename: String,
    val favorites: Favorites
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
          writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], favorites.marshaller())
    }

    companion object {
      /**
       * Indexes 0 and 1 must match the read order in invoke and the writes in marshaller;
       * favorites is required and takes offset, count and kpop from the variables.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forObject("favorites", "favorites",
          mapOf<String, Any>("offset" to mapOf<String, Any>("kind" to "Variable", "variableName" to
          "offset"), "count" to mapOf<String, Any>("kind" to "Variable", "variableName" to "count"),
          "kpop" to mapOf<String, Any>("kind" to "Variable", "variableName" to "kpop")), false,
          null))

      fun invoke(reader: ResponseReader): User {
        // These !! calls throw NullPointerException when the server sends null for a required
        // field, failing the whole parse instead of building a partial User.
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val favorites = reader.readObject<Favorites>(RESPONSE_FIELDS[1]) { Favorites.Companion.invoke(it) }!!
        return User(
            __typename = __typename,
            favorites = favorites
        )
      }
    }
  }

  data class Favorites(
    val __typename: String,
    val favorites: List<Favorite?>
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
          writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // Null entries are written as null objects, mirroring how invoke keeps them as null
      // elements.
      writer.writeList(RESPONSE_FIELDS[1], favorites) {
            value, listItemWriter ->
        value?.forEach { value ->
          listItemWriter.writeObject(value?.marshaller())
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forList("favorites", "favorites", null,
          false, null))

      fun invoke(reader: ResponseReader): Favorites {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Each element gets its own item reader; a null element becomes a null Favorite, while a
        // null list hits the !! and throws.
        val favorites = reader.readList<Favorite>(RESPONSE_FIELDS[1]) {
            reader ->
          reader.readObject<Favorite> {
                reader ->
            Favorite.Companion.invoke(reader)
          }
        }!!
        return Favorites(
            __typename = __typename,
            favorites = favorites
        )
      }
    }
  }

  data class Favorite(
    val __typename: String,
    val song: Song?,
    val createdAt: String?
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
          writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      writer.writeObject(RESPONSE_FIELDS[1], song?.marshaller())
      writer.writeString(RESPONSE_FIELDS[2], createdAt)
    }

    companion object {
      /**
       * song and createdAt are nullable; createdAt stays a raw string and is not parsed as a date
       * here.
       */
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forObject("song", "song", null, true,
          null), ResponseField.forString("createdAt", "createdAt", null, true, null))

      fun invoke(reader: ResponseReader): Favorite {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        val song = reader.readObject<Song>(RESPONSE_FIELDS[1]) { Song.Companion.invoke(it) }
        val createdAt = reader.readString(RESPONSE_FIELDS[2])
        return Favorite(
            __typename = __typename,
            song = song,
            createdAt = createdAt
        )
      }
    }
  }

  data class Song(
    val __typename: String,
    val fragments: Fragments
  ) {
    fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
          writer ->
      writer.writeString(RESPONSE_FIELDS[0], __typename)
      // The fragment writes into the same writer, because its fields belong to the song object
      // itself rather than to a nested key.
      fragments.marshaller().marshal(writer)
    }

    data class Fragments(
      val songListFields: SongListFields
    ) {
      fun marshaller(): ResponseFieldMarshaller = ResponseFieldMarshaller {
            writer ->
        writer.writeFragment(songListFields.marshaller())
      }

      companion object {
        private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forFragment("__typename",
            "__typename", null))

        fun invoke(reader: ResponseReader): Fragments {
          // The !! turns a fragment that reads as null into a NullPointerException.
          val songListFields = reader.readFragment<SongListFields>(RESPONSE_FIELDS[0]) {
              reader ->
            SongListFields.Companion.invoke(reader)
          }!!
          return Fragments(
              songListFields = songListFields
          )
        }
      }
    }

    companion object {
      private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(ResponseField.forString("__typename",
          "__typename", null, false, null), ResponseField.forString("__typename", "__typename",
          null, false, null))

      fun invoke(reader: ResponseReader): Song {
        val __typename = reader.readString(RESPONSE_FIELDS[0])!!
        // Fragments reads from the same reader, not a nested one, since songListFields selects
        // fields directly on the song.
        val fragments = Fragments.invoke(reader)
        return Song(
            __typename = __typename,
            fragments = fragments
        )
      }
    }
  }

  companion object {
    /**
     * ${'$'} inserts a literal dollar sign because a bare $ would start a template in this raw
     * string; trimMargin drops the | margins and minify compacts whitespace. Every field the
     * invoke methods read must be selected here, and the fragment's selection must match what
     * SongListFields reads.
     */
    private val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("""
        |query FavoritesQuery(${'$'}username: String!, ${'$'}offset: Int!, ${'$'}count: Int!, ${'$'}kpop: Boolean) {
        |  user(username: ${'$'}username) {
        |    __typename
        |    favorites(offset: ${'$'}offset, count: ${'$'}count, kpop: ${'$'}kpop) {
        |      __typename
        |      favorites {
        |        __typename
        |        song {
        |          __typename
        |          ...songListFields
        |        }
        |        createdAt
        |      }
        |    }
        |  }
        |}
        |fragment songListFields on Song {
        |  __typename
        |  id
        |  title
        |  titleRomaji
        |  artists {
        |    __typename
        |    name
        |    nameRomaji
        |  }
        |}
        """.trimMargin())

    /**
     * Returned by name(); it matches the operation name written in QUERY_DOCUMENT.
     */
    private val OPERATION_NAME: OperationName = object : OperationName {
      override fun name(): String = "FavoritesQuery"
    }
  }
}
