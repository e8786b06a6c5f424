package com.sap.cloud.mobile.foundation.user

import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement

/**
 * Class to hold user information.
 *
 * Besides the mapped values, the extra details of the user are kept as JSON in the `detail` property.
 */

@Serializable
class User internal constructor(
    /**
     * User id string
     */
    val id: String,
    /**
     * User name string
     */
    val userName: String,
    /**
     * List of user's roles
     */
    val roles: List<String> = emptyList(),
    /**
     * The user's family and given name
     */
    val name: UserName? = null,
    /**
     * User's email addresses
     */
    val emails: List<Email> = emptyList(),
    /**
     * The json format of the extra details returned in the userinfo response.
     */
    val detail: JsonElement? = null) {

    /**
     * Equality is by value over all fields, including the raw detail JSON, so two users differing
     * only in extra userinfo details are not equal.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other ->  true
        other is User ->
            id == other.id &&
                    userName == other.userName &&
                    roles == other.roles &&
                    name == other.name &&
                    emails == other.emails &&
                    detail == other.detail
        else ->  false
    }

    /**
     * Combines the same six fields that equals compares, so equal users always share a hash code.
     * Nullable name and detail contribute 0 when null.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userName.hashCode()
        result = 31 * result + roles.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + emails.hashCode()
        result = 31 * result + detail.hashCode()
        return result
    }

    /**
     * Renders the user as JSON via kotlinx.serialization rather than a field list, so detail
     * appears as embedded JSON.
     */
    override fun toString(): String = Json.encodeToString(this)

    @Serializable
    class Email(val value: String? = "") {
        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other is Email -> value == other.value
            else -> false
        }

        // A null value hashes to 0 here.
        override fun hashCode(): Int = value.hashCode()
        override fun toString(): String = Json.encodeToString(this)
    }

    @Serializable
    class UserName(val familyName: String? = null, val givenName: String? = null) {
        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other is UserName -> familyName == other.familyName && givenName == other.givenName
            else -> false
        }

        /**
         * Nullable fields hash through Kotlin's Any?.hashCode(), which gives 0 for null, so a name
         * with both parts null hashes to 0.
         */
        override fun hashCode(): Int = 31 * familyName.hashCode() + givenName.hashCode()
        override fun toString(): String = Json.encodeToString(this)
    }
}
