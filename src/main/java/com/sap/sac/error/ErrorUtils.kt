/*
 * Turns failed network calls into ApplicationError values that carry a message id and a localized,
 * user-facing message. Exceptions are mapped to fixed ids by their type. HTTP error responses are
 * first parsed into a ServerError according to their Content-Type (JSON, HTML form inputs or plain
 * text), then matched to an app string resource named after the status code and the server message
 * id. Strings are found by resource name at runtime, so a built id only yields text if a string
 * resource of exactly that name exists. The outer functions simply delegate to ErrorFactory.
 */
package com.sap.sac.error

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import com.sap.epm.fpa.R
import com.sap.sac.lifecyclemanager.SACApplication
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Locale
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup
import retrofit2.Response
import logging.LoggerProvider

object ErrorUtils {
    /**
     * Normalized forms that parseServerError compares the lowercased, space-stripped Content-Type
     * header against.
     */
    val jsonMediaType = "application/json;charset=utf-8".toMediaType()
    val htmlMediaType = "text/html;charset=utf-8".toMediaType()
    val plainTextMediaType = "text/plain".toMediaType()
    /**
     * Application context captured once when the object is first used; all string and resource
     * lookups below go through it.
     */
    private val appContext: Context = SACApplication.AppAccessors.getAppContext()

    fun fromException(exception: Exception, fallbackMessageId: String): ApplicationError =
        ErrorFactory.fromException(exception, fallbackMessageId)

    fun fromResponse(t: Response<*>?, customMessageId: String): ApplicationError =
        ErrorFactory.fromResponse(t, customMessageId)

    fun toJson(applicationError: ApplicationError): String = ErrorFactory.toJson(applicationError)

    object ErrorFactory {
        // Starts from the caller's fallback id and replaces it only for JSON parse failures,
        // unknown hosts and socket timeouts; any other exception type keeps the fallback.
        fun fromException(exception: Exception, fallbackMessageId: String): ApplicationError {
            var messageId = fallbackMessageId
            try {
                when (exception) {
                    is JSONException -> {
                        messageId = "RESPONSE_PARSE_EXCEPTION"
                    }

                    is UnknownHostException -> {
                        // An unknown host while a network is active is reported as a host problem,
                        // while no active network at all is reported as unreachable.
                        val connectivityManager =
                            SACApplication.AppAccessors.getAppContext()
                                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        messageId = if (connectivityManager.activeNetwork != null) {
                            "UNKNOWN_HOST_EXCEPTION"
                        } else {
                            "NETWORK_UNREACHABLE"
                        }
                    }

                    is SocketTimeoutException -> {
                        messageId = "SOCKET_TIMEOUT_EXCEPTION"
                    }
                }
            } catch (e: Exception) {
                // keep the fallback message id
            }

            // The code is always zero here; the text comes from the string resource whose name
            // equals the chosen message id.
            return ApplicationError(
                0, messageId, appContext.getString(getStringResourceId(null, messageId))
            )
        }

        fun fromResponse(
            t: Response<*>?,
            customMessageId: String
        ): ApplicationError {
            return try {
                // Without a response there is nothing to parse, so the caller's custom id serves
                // both as message id and as resource name.
                if (t == null) {
                    return ApplicationError(
                        0, customMessageId, appContext.getString(
                            getStringResourceId(
                                null,
                                customMessageId
                            )
                        )
                    )
                }
                // Example: a 404 whose JSON carries messageId RESOURCE_NOT_EXIST looks up a string
                // named HTTP_404_RESOURCE_NOT_EXIST.
                val serverError = parseServerError(t)
                val resourceId = getStringResourceId(serverError, null)
                val code = serverError.code
                val messageId = serverError.messageId
                // Zero means no string resource has that name.
                if (resourceId == 0) {
                    val genericStringResourceId =
                        getStringResourceId(null, customMessageId)
                    // Only this server id keeps the server's code and text; every other unmatched
                    // combination gets the custom id's text with code zero.
                    return if (messageId == "RESOURCE_NOT_EXIST") { // if messageId is from server return the actual error message
                        ApplicationError(
                            code,
                            "HTTP_" + code + "_" + messageId,
                            serverError.message
                        )
                    } else {
                        ApplicationError(
                            0,
                            customMessageId,
                            appContext.getString(genericStringResourceId)
                        )
                    }
                }
                ApplicationError(
                    code,
                    "HTTP_" + code + "_" + messageId,
                    appContext.getString(resourceId)
                )
            } catch (e: Exception) {
                // Any failure in parsing or lookup, including getString on an id that resolved to
                // zero, ends in the default fallback string while keeping the custom id.
                LoggerProvider.sLogger.error(
                    "Encountered exception while creating Application Error",
                    ErrorUtils::class.java
                )
                ApplicationError(
                    0,
                    customMessageId,
                    appContext.getString(R.string.default_fallback_error)
                )
            }
        }

        // Same as fromResponse, with DEFAULT_FALLBACK_ERROR as the id used when no server-specific
        // text is found.
        fun fromResponseWithFallback(t: Response<*>?): ApplicationError {
            return fromResponse(t, "DEFAULT_FALLBACK_ERROR")
        }

        @SuppressLint("DiscouragedApi")
        fun getStringResourceId(serverError: ServerError?, messageId: String?): Int {
            // A server error yields HTTP_<code>_<messageId>, or just HTTP_<code> when the server
            // gave no id, for example HTTP_503; otherwise the given id is used, or an empty name
            // when it is null.
            val id: String = if (serverError != null) {
                val messageId = serverError.messageId
                val code = serverError.code
                if (messageId.isNotEmpty()) {
                    "HTTP_" + code + "_" + messageId
                } else {
                    "HTTP_$code"
                }
            } else {
                messageId ?: ""
            }

            // getIdentifier searches this package's string resources by name and returns zero when
            // none matches.
            return appContext.resources.getIdentifier(
                id.trim(),
                "string",
                appContext.packageName
            )
        }

        // Every path returns a ServerError with at least the raw HTTP status; the message id and
        // message stay empty when the body cannot be read, the type is unsupported or parsing
        // throws.
        fun parseServerError(t: Response<*>): ServerError {
            val responseCode = t.raw().code
            try {
                // The error body is read once into a string; a missing body is treated as an empty
                // JSON object.
                val rawErrorData = t.errorBody()?.string() ?: "{}"
                try {
                    val responseObject = t.raw()
                    val contentType = responseObject.headers["Content-Type"] ?: ""
                    LoggerProvider.debug(
                        ErrorUtils::class.java,
                        "HttpStatusCode : $responseCode\nContent-Type : $contentType\nErrorBody: $rawErrorData"
                    )
                    // Example: "Application/JSON; charset=UTF-8" becomes
                    // application/json;charset=utf-8 and matches jsonMediaType. A missing or
                    // malformed header makes toMediaType throw, and the inner catch absorbs that.
                    val matchedContentType =
                        contentType.lowercase(Locale.ENGLISH).replace(" ", "").toMediaType()
                    if (matchedContentType == jsonMediaType) {
                        return parseJsonServerError(
                            responseCode,
                            JSONObject(rawErrorData)
                        )
                    }
                    if (matchedContentType == htmlMediaType) {
                        // HTML and plain-text bodies are used only when a positive Content-Length
                        // header is present; a non-numeric value throws and ends in the bare
                        // ServerError.
                        val length = responseObject.headers["Content-Length"]?.toInt() ?: 0
                        if(length > 0){
                            return parseHtmlServerError(responseCode, rawErrorData)
                        }
                        return ServerError(responseCode, "", "")
                    }
                    if (matchedContentType == plainTextMediaType) {
                        val length = responseObject.headers["Content-Length"]?.toInt() ?: 0
                        if(length > 0){
                            return ServerError(responseCode, "", rawErrorData)
                        }
                        return ServerError(responseCode, "", "")
                    }
                    // Unsupported types fall through to the bare ServerError below.
                    LoggerProvider.error("SAC Error Content-Type not supported", ErrorUtils::class.java)
                } catch (e: Exception) {
                    LoggerProvider.sLogger.error("Failed to parse error response", ErrorUtils::class.java)
                }
            } catch (e: Exception) {
                LoggerProvider.sLogger.error("Failed to parse error response", ErrorUtils::class.java)
            }
            return ServerError(responseCode, "", "")
        }

        fun toJson(applicationError: ApplicationError): String {
            return Json.encodeToString(ApplicationError.serializer(), applicationError)
        }

        // Reads the value attributes of form inputs named errorCode and errorMessage from an HTML
        // error page; a null body parses as an empty document.
        fun parseHtmlServerError(
            httpStatusCode: Int,
            rawErrorData: String?
        ): ServerError {
            val doc = Jsoup.parse(rawErrorData.orEmpty())
            var errorCode = ""
            var errorMessage = ""
            // Takes the first errorCode input that has a value attribute; if none has one, the
            // code stays empty.
            for (element in doc.select("input[name=errorCode]")) {
                if (element.hasAttr("value")) {
                    errorCode = element.attr("value")
                    break
                }
            }
            for (element in doc.select("input[name=errorMessage]")) {
                if (element.hasAttr("value")) {
                    errorMessage = element.attr("value")
                    break
                }
            }
            return ServerError(httpStatusCode, errorCode, errorMessage)
        }

        // Prefers the first entry of an errorDetails array; without one, only the top-level
        // message is used, paired with the response's own status code.
        fun parseJsonServerError(
            httpStatusCode: Int,
            errorResponse: JSONObject
        ): ServerError {
            val errorArray = errorResponse.optJSONArray("errorDetails")
            if (errorArray != null) {
                val jsonObject = errorArray.optJSONObject(0)
                if (jsonObject != null) {
                    // This code comes from the entry's httpStatus field, not from the HTTP
                    // response, and is zero when that field is missing; absent strings become
                    // empty.
                    val errorHttpStatusCode = jsonObject.optInt("httpStatus")
                    val messageId = jsonObject.optString("messageId")
                    val errorMessage = jsonObject.optString("message")
                    return ServerError(errorHttpStatusCode, messageId, errorMessage)
                }
            }
            val errorMessage = errorResponse.optString("message")
            return ServerError(httpStatusCode, "", errorMessage)
        }
    }
}
