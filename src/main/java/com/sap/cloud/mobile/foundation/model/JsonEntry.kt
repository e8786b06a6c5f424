/*
 * Models one JSON object member as a key plus a typed value, with one nested subclass per value
 * kind: object, array, string, int, long, double and boolean. Each subclass hands its key and
 * value to the base, where they are readable as name and an untyped value, and keeps them under
 * its own typed properties. Every subclass defines equality over key and value, a matching hash,
 * and a toString that renders the member as quoted key, colon and value.
 */
package com.sap.cloud.mobile.foundation.model

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject

/**
 * Holds the key under name and the value boxed as Any; it adds no equality of its own, so
 * comparisons go through the subclasses.
 */
abstract class JsonEntry(val name: String, val value: Any) {

    class JsonObjectEntry(val key: String, val objectValue: JsonObject) : JsonEntry(key, objectValue) {

        override fun equals(other: Any?): Boolean {
            // Kotlin classes are final by default, so this accepts only another object entry; an
            // entry of a different kind with the same key and content is never equal.
            other as? JsonObjectEntry ?: return false
            if (this.key != other.key) return false
            return this.objectValue == other.objectValue
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + objectValue.hashCode()
            return result
        }

        override fun toString(): String {
            // Relies on the JsonObject's own toString for the value's JSON text; the key is
            // inserted between quotes exactly as stored.
            return "\"$key\":${objectValue}"
        }
    }

    class JsonArrayEntry(val key: String, val arrayValue: JsonArray) : JsonEntry(key, arrayValue) {

        override fun equals(other: Any?): Boolean {
            other as? JsonArrayEntry ?: return false
            if(this.key != other.key) return false
            return this.arrayValue == other.arrayValue
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + arrayValue.hashCode()
            return result
        }

        override fun toString(): String {
            return "\"$key\":${arrayValue}"
        }
    }

    class JsonStringEntry(val key: String, val stringValue: String) : JsonEntry(key, stringValue) {

        override fun equals(other: Any?): Boolean {
            other as? JsonStringEntry ?: return false
            if(this.key != other.key) return false
            return this.stringValue == other.stringValue
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + stringValue.hashCode()
            return result
        }

        override fun toString(): String {
            // Only the string kind quotes its value; the other kinds write the value bare, e.g.
            // "name":"x" against "count":3.
            return "\"$key\":\"${stringValue}\""
        }
    }

    class JsonIntEntry(val key: String, val intValue: Int) : JsonEntry(key, intValue) {

        override fun equals(other: Any?): Boolean {
            other as? JsonIntEntry ?: return false
            if(this.key != other.key) return false
            // An int and a long with the same number are unequal because the kinds differ:
            // JsonIntEntry("n", 1) never equals JsonLongEntry("n", 1L).
            return this.intValue == other.intValue
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            // Uses the same key-then-value mix as every subclass, so equal entries hash alike; for
            // key "a" (hash 97) and value 1 the result is 31 * 97 + 1 = 3008.
            result = 31 * result + intValue.hashCode()
            return result
        }

        override fun toString(): String {
            return "\"$key\":${intValue}"
        }
    }

    class JsonLongEntry(val key: String, val longValue: Long) : JsonEntry(key, longValue) {

        override fun equals(other: Any?): Boolean {
            other as? JsonLongEntry ?: return false
            if(this.key != other.key) return false
            return this.longValue == other.longValue
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + longValue.hashCode()
            return result
        }

        override fun toString(): String {
            return "\"$key\":${longValue}"
        }
    }

    class JsonDoubleEntry(val key: String, val doubleValue: Double) : JsonEntry(key, doubleValue) {

        override fun equals(other: Any?): Boolean {
            other as? JsonDoubleEntry ?: return false
            if(this.key != other.key) return false
            // Total ordering comparison, so NaN equals NaN and 0.0 differs from -0.0
            return this.doubleValue.compareTo(other.doubleValue) == 0
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            // Double.hashCode works on the bit pattern, matching the compareTo used in equals: two
            // NaN values hash alike while 0.0 and -0.0 hash apart.
            result = 31 * result + doubleValue.hashCode()
            return result
        }

        override fun toString(): String {
            return "\"$key\":${doubleValue}"
        }
    }

    class JsonBooleanEntry(val key: String, val booleanValue: Boolean) : JsonEntry(key, booleanValue) {

        override fun equals(other: Any?): Boolean {
            other as? JsonBooleanEntry ?: return false
            if(this.key != other.key) return false
            return this.booleanValue == other.booleanValue
        }

        override fun hashCode(): Int {
            var result = key.hashCode()
            result = 31 * result + booleanValue.hashCode()
            return result
        }

        override fun toString(): String {
            return "\"$key\":${booleanValue}"
        }
    }
}
