/*
 * Pairs a serializable User with flags for current and onboarded state, creation and update times
 * in epoch milliseconds, and name parts taken by default from the user's name. Equality and
 * hashing use the same five fields, and the text form is JSON.
 */
package com.sap.cloud.mobile.foundation.user

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.Serializable

/**
 * Maintain information about a user encapsulated in an instance of User object.
 */
@Serializable
class DeviceUser constructor(
    val user: User,
    val current : Boolean = false,
    val onBoarded: Boolean = false,
    val creationTime: Long = System.currentTimeMillis(),
    val updateTime: Long = System.currentTimeMillis(),
    val familyName: String? = user.name?.familyName,
    val givenName: String? = user.name?.givenName
) {
    /**
     * The names are left out of the comparison, so two instances that differ only in familyName or
     * givenName are equal. The javaClass check makes an instance of a subclass unequal to one of
     * this class.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as DeviceUser
        if (user != other.user) return false
        if (current != other.current) return false
        if (onBoarded != other.onBoarded) return false
        if (creationTime != other.creationTime) return false
        if (updateTime != other.updateTime) return false
        return true
    }

    /**
     * This hashes the same five fields that equals compares, so equal instances get equal hashes.
     */
    override fun hashCode(): Int {
        var result = user.hashCode()
        result = 31 * result + current.hashCode()
        result = 31 * result + onBoarded.hashCode()
        result = 31 * result + creationTime.hashCode()
        result = 31 * result + updateTime.hashCode()
        return result
    }

    override fun toString(): String {
        // The JSON includes familyName and givenName, unlike equals.
        return SDKUtils.json.encodeToString(serializer(), this)
    }
}
