/*
 * Holds the connection settings that a deep-link JSON payload describes. parse reads the top-level
 * keys case-insensitively into an AppConfigBuilder. It turns each element of the auth array into
 * an auth model chosen by its "type" and keeps every non-standard key as a typed custom property.
 * build then requires appID and checks that the resulting URL is a valid HTTP URL. toString goes
 * the other way: it serializes the constructor fields, then appends the auth entries and custom
 * properties by hand, because both lists are transient and the serializer skips them.
 */
package com.sap.cloud.mobile.foundation.model

import com.sap.cloud.mobile.foundation.common.SDKUtils
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import org.json.JSONObject
import java.net.URL
import java.util.Locale

/**
 * Describes a connection to an endpoint. The SDK can parse a deep link JSON payload and populate this instance.
 */
@Serializable
class AppConfig constructor(
    val host: String,
    val port: Int = 443,
    val protocol: String = "https",
    @SerialName("appID")
    val appID: String,
    val applicationVersion: String = "1.0",
    val multiUser: Boolean? = null,
) {

    /**
     * The builder assigns its own list here rather than a copy, so the config and the builder that
     * made it share one list.
     */
    @Transient
    var auth = mutableListOf<BaseModel>()
        protected set

    /**
     * Filled after construction by copying the builder's entries one at a time, in the order parse
     * added them.
     */
    @Transient
    val customProperties = mutableListOf<JsonEntry>()

    /**
     * Builds the service URL from protocol, host and port.
     * The port is left out of the URL when it is -1.
     *
     * @return the service URL, ending with a slash
     */
    fun buildUrl(): String {
        return if (port != -1) "$protocol://$host:$port/" else "$protocol://$host/"
    }


    override fun toString(): String {
        var jsonString = SDKUtils.json.encodeToString(AppConfig.serializer(), this)
        val builder = StringBuilder()
        // Drop the closing brace so the auth list and custom properties can be appended
        jsonString.lastIndexOf("}").let {
            // Without this the appended "auth" array would land after the object's closing brace
            // and produce invalid JSON.
            if (it != -1) { jsonString = jsonString.substring(0, it) }
        }
        builder.append(jsonString)
        builder.append(",\"auth\":[")
        // Tracks the first auth entry so that commas go only between entries; an empty auth list
        // yields "auth":[].
        var first = true
        for (a in auth) {
            if (first) {
                // No comma
            } else {
                builder.append(",")
            }
            builder.append(a.toString())
            first = false
        }
        builder.append("]")
        // Each custom property is preceded by a comma, since the auth array always comes before
        // it.
        customProperties.forEach { p ->
            builder.append(",")
            builder.append(p.toString())
        }
        builder.append("}")
        val finalString1 = builder.toString()
        val finalString = StringBuilder()
        // Strips every whitespace character, including any inside string values, so a value "My
        // App" comes out as "MyApp".
        for (c in finalString1) {
            if (!c.isWhitespace()) {
                finalString.append(c)
            }
        }
        return finalString.toString()
    }

    /**
     * host defaults to empty and appID to null, so a caller must set appID before build and should
     * set host.
     */
    class AppConfigBuilder {
        var host: String = ""
        var port: Int = 443
        var protocol: String = "https"
        var appID: String? = null
        var applicationVersion: String = "1.0"
        var multiUser: Boolean? = null

        val auth = mutableListOf<BaseModel>()

        val customProperties = mutableListOf<JsonEntry>()

        fun addAuth(auth: BaseModel) {
            this.auth.add(auth)
        }

        fun build(): AppConfig {
            // A null appID skips the whole let block and falls through to PropertyMissing below.
            this.appID
                ?.let {
                    AppConfig(host, port, protocol, it, applicationVersion, multiUser).apply {
                        this.auth = this@AppConfigBuilder.auth
                        this@AppConfigBuilder.customProperties.forEach {
                            this.customProperties.add(it)
                        }
                        buildUrl().toHttpUrlOrNull()
                        ?: throw AppConfigException.InvalidPropertyValue("serviceUrl", buildUrl())
                        // This return leaves build itself from inside the lambda, so the throw
                        // below runs only when appID is null.
                        return this
                    }
                }
            throw AppConfigException.PropertyMissing("appID")
        }
    }

    enum class ContentFormat {
        JSON,
        SIGNED_JSON,
        URL,
        URL_SIGNED,
        MDK_URL,
        MDK_URL_SIGNED,
        NONE
    }

    companion object {
        /**
         * Compared case-insensitively in parse; keys in this set never become custom properties.
         */
        private val standardKeys = setOf(
                            "host",
                            "port",
                            "protocol",
                            "appID",
                            "auth",
                            "applicationVersion",
                            "serviceUrl",
                            "multiUser"
                        )

        /**
         * Parse the DL JSON to create a AppConfig object
         * @throws AppConfigException.InvalidPropertyValue
         * @throws AppConfigException.PropertyMissing
         */
        @JvmStatic
        fun parse(jsonString: String): AppConfig {
            // Throws if the payload is not valid JSON or its top level is not an object.
            val props = SDKUtils.json.parseToJsonElement(jsonString).jsonObject
            val appConfigBuilder = AppConfigBuilder()
            // Keys are lowercased so "appID", "APPID" and "appid" all match. If two spellings
            // appear, the one iterated later overwrites the earlier one.
            props.entries.forEach { (key, value) ->
                when (key.lowercase(Locale.ROOT)) {
                    "host" -> appConfigBuilder.host = value.jsonPrimitive.content
                    "port" -> appConfigBuilder.port = value.jsonPrimitive.int
                    "protocol" -> appConfigBuilder.protocol = value.jsonPrimitive.content
                    "appid" -> appConfigBuilder.appID = value.jsonPrimitive.content
                    "applicationversion" ->
                        appConfigBuilder.applicationVersion = value.jsonPrimitive.content
                    "multiuser" -> appConfigBuilder.multiUser = value.jsonPrimitive.content.toBoolean()
                    "serviceurl" -> {
                        // Must pass both OkHttp's parser and java.net.URL, and must have a
                        // non-empty host.
                        val serviceUrl = value.jsonPrimitive.content
                        serviceUrl.toHttpUrlOrNull()
                        ?: throw AppConfigException.InvalidPropertyValue("serviceUrl", value)
                        val url = URL(serviceUrl)
                        if (url.host.isEmpty()) {
                            throw AppConfigException.InvalidPropertyValue("serviceUrl", value)
                        }
                        // serviceUrl and the separate host, protocol and port keys write the same
                        // builder fields, so whichever comes later in the object wins.
                        appConfigBuilder.host = url.host
                        appConfigBuilder.protocol = url.protocol
                        appConfigBuilder.port = url.port
                    }
                    else -> Unit // Do nothing
                }
            }
            // Unlike the other keys, "auth" is matched only in exact lowercase. Other spellings
            // are in standardKeys, so they are dropped entirely.
            props["auth"]?.jsonArray?.forEach { authElement ->
                // Create the individual auth class
                // Make sure the string version of the auth element passed to serialization method is correct
                // by using toString method in the JsonElement class.
                val authString = authElement.toString()
                // A missing "type" gives null, which falls to the NoneAuth branch, as does any
                // unrecognised type.
                val type = authElement.jsonObject["type"]?.jsonPrimitive?.content
                when {
                    type == "basic" || type == "basic.default" -> appConfigBuilder.addAuth(SDKUtils.json.decodeFromString<BasicAuth>(authString))
                    type == "saml2.web.post" -> appConfigBuilder.addAuth(SDKUtils.json.decodeFromString<SamlAuth>(authString))
                    // OAuth goes through parseOAuth, which reads dotted config keys itself rather
                    // than decoding them directly.
                    type == "oauth2" -> appConfigBuilder.addAuth(parseOAuth(authString))
                    type == "certs" -> appConfigBuilder.addAuth(SDKUtils.json.decodeFromString<CertsAuth>(authString))
                    type == "apikeyonly" -> appConfigBuilder.addAuth(SDKUtils.json.decodeFromString<APIKeyOnlyAuth>(authString))
                    else -> {
                        appConfigBuilder.addAuth(SDKUtils.json.decodeFromString<NoneAuth>(authString))
                    }
                }
            }

            // Custom Properties
            props.asSequence().filterNot { p -> standardKeys.any{ it.equals(p.key, true) } }
            .forEach { (key, value) ->
                when(value) {
                    is JsonObject -> appConfigBuilder.customProperties.add(JsonEntry.JsonObjectEntry(key, value))
                    is JsonArray -> appConfigBuilder.customProperties.add(JsonEntry.JsonArrayEntry(key, value))
                    is JsonPrimitive -> {
                        // Checks run from most to least specific: boolean, then int, long, double,
                        // and finally string. "42" becomes an int, "3000000000" a long and "1.5" a
                        // double. The value's content is used, so a quoted "42" also becomes an
                        // int, and a JSON null is stored as the string "null".
                        value.content.let { content ->
                            val boolVal = value.booleanOrNull
                            val intVal = content.toIntOrNull()
                            val longVal = content.toLongOrNull()
                            val doubleVal = value.doubleOrNull
                            when {
                                boolVal != null -> appConfigBuilder.customProperties.add(
                                    JsonEntry.JsonBooleanEntry(key, boolVal)
                                )
                                intVal != null -> appConfigBuilder.customProperties.add(
                                    JsonEntry.JsonIntEntry(key, intVal)
                                )
                                longVal != null -> appConfigBuilder.customProperties.add(
                                    JsonEntry.JsonLongEntry(key, longVal)
                                )
                                doubleVal != null -> appConfigBuilder.customProperties.add(
                                    JsonEntry.JsonDoubleEntry(key, doubleVal)
                                )
                                else -> appConfigBuilder.customProperties.add(JsonEntry.JsonStringEntry(key, content))
                            }
                        }
                    }
                    else -> throw IllegalStateException("Cannot parse customized property $key")
                }
            }

            // The builder's checks on appID and the URL run only here, after all keys are read.
            return appConfigBuilder.build()
        }

        @Throws(AppConfigException.PropertyMissing::class)
        private fun parseOAuth(authString: String): OAuth {
            // Each getString and getJSONObject call below throws JSONException when its key is
            // missing, so config, both endpoints and the clients array are required.
            val json = JSONObject(authString)
            val configJson = JSONObject(json.getJSONObject("config").toString())
            OAuthConfig.OAuthConfigBuilder().apply {
                authorizationEndpoint = configJson.getString("oauth2.authorizationEndpoint")
                tokenEndpoint = configJson.getString("oauth2.tokenEndpoint")
                // optString gives an empty string when the key is absent, and in that case
                // endUserUI stays unset.
                configJson.optString("oauth2.endUserUI").let { endUserUI ->
                    if (endUserUI.isNotEmpty()) {
                        // Only absolute http(s) URLs are validated
                        if (endUserUI.startsWith("http://", ignoreCase = true) || endUserUI.startsWith("https://", ignoreCase = true)) {
                            endUserUI.toHttpUrlOrNull()
                                ?: throw AppConfigException.InvalidPropertyValue("oauth2.endUserUI", endUserUI)
                        }
                        // A value that is not an absolute http(s) URL, such as a relative path, is
                        // stored unchecked.
                        this.endUserUI = endUserUI
                    }
                }
                val oauthClients = configJson.getJSONArray("oauth2.clients")
                for (i in 0 until oauthClients.length()) {
                    // optJSONObject returns null for entries that are not objects, so such entries
                    // are skipped.
                    oauthClients.optJSONObject(i)?.let {
                        // For Password Grant Type
                        if ("password" == it.getString("grantType")) {
                            passwordClients.add(
                                SDKUtils.json.decodeFromString<OAuthClientPassword>(it.toString())
                            )
                        } else {
                            clients.add(
                                SDKUtils.json.decodeFromString<OAuthClient>(it.toString())
                            )
                        }
                    }
                }
                // Read from the auth element itself, not from its config object, and false when
                // absent.
                val requireOtp = json.optBoolean("requireOtp", false)
                build().run {
                // A null result from the builder's build is reported as a missing "config".
                return OAuth(this
                        ?: throw AppConfigException.PropertyMissing("config"), requireOtp)
                }
            }
        }
    }
}
