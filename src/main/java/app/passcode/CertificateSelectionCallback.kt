/*
 * Answers a WebView client-certificate request once the user has picked, or declined to pick, a
 * KeyChain alias. A chosen alias supplies the private key and certificate chain to proceed, while
 * a null alias or a KeyChain failure cancels the request.
 */
package app.passcode

import android.content.Context
import android.security.KeyChain
import android.security.KeyChainAliasCallback
import android.security.KeyChainException
import android.webkit.ClientCertRequest
import logging.LoggerProvider.sLogger

class CertificateSelectionCallback(private val context: Context?, private val clientCertRequest: ClientCertRequest?) :
    KeyChainAliasCallback {

    override fun alias(alias: String?) {
        // A null alias means no certificate was chosen.
        if (alias != null) {
            try {
                val certChain = KeyChain.getCertificateChain(context, alias)
                val privateKey = KeyChain.getPrivateKey(context, alias)
                // With a null request nothing is answered, though the log still records a
                // selection.
                clientCertRequest?.proceed(privateKey, certChain)
                sLogger.info("User performed certificate selection", CertificateSelectionCallback::class.java)
            } catch (e: InterruptedException) {
                clientCertRequest?.cancel()
                sLogger.error(CertificateSelectionCallback::class.java, "Error occurred while accessing certificate", e)
                return
            } catch (e: KeyChainException) {
                clientCertRequest?.cancel()
                sLogger.error(CertificateSelectionCallback::class.java, "Error occurred while accessing certificate", e)
                return
            }
        } else {
            clientCertRequest?.cancel()
            sLogger.info("User cancelled certificate selection", CertificateSelectionCallback::class.java)
        }
    }

}
