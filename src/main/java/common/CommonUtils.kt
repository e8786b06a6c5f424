/*
 * Turns an android.net.http.SslError code into display text. It maps the code to a message id and
 * has ErrorUtils build the error from that id.
 */
package common

import android.content.Context
import android.net.http.SslError
import com.sap.sac.error.ErrorUtils

/**
 * Small helpers of the story screens.
 */
object CommonUtils {

    /**
     * The text of an SSL error code (SslError.SSL_*), from the message ids SSL_NOTYETVALID,
     * SSL_EXPIRED, SSL_IDMISMATCH, SSL_UNTRUSTED, SSL_DATE_INVALID and SSL_INVALID.
     */
    @JvmStatic
    fun getSslErrorDescription(context: Context, code: Int): String {
        // Codes not listed, SslError.SSL_INVALID itself included, fall back to "SSL_INVALID".
        // SSL_EXPIRED, for instance, maps to "SSL_EXPIRED".
        val messageId = when (code) {
            SslError.SSL_NOTYETVALID -> "SSL_NOTYETVALID"
            SslError.SSL_EXPIRED -> "SSL_EXPIRED"
            SslError.SSL_IDMISMATCH -> "SSL_IDMISMATCH"
            SslError.SSL_UNTRUSTED -> "SSL_UNTRUSTED"
            SslError.SSL_DATE_INVALID -> "SSL_DATE_INVALID"
            else -> "SSL_INVALID"
        }
        // No response is passed, so the message id alone selects the text.
        return ErrorUtils.fromResponse(null, messageId).message
    }
}
