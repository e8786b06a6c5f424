/*
 * Reads a PKCS12 keystore from a stream with a password. It scans the aliases for the first one
 * whose certificate chain starts with an X.509 certificate and logs that alias. It then
 * initializes a default-algorithm key manager factory with the same keystore and password. The
 * method returns nothing, and any load or init failure propagates as an exception.
 */
package com.sap.cloud.mobile.foundation.common

import java.io.InputStream
import java.security.KeyStore
import java.security.cert.Certificate
import java.security.cert.X509Certificate

import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.X509KeyManager

import org.slf4j.LoggerFactory

/**
 * This implements loading a client certificate using a pkcs12 certificate.
 */
object ClientCertificateLoader {

    private val logger = LoggerFactory.getLogger(ClientCertificateLoader::class.java)

    fun loadPkcs12Certificate(caInputStream: InputStream?, password: String) {
        // A null stream fails at once with a generic Exception, before any keystore is created.
        val inputStream = caInputStream ?: throw Exception("Read certificate error")
        val pkcs12Certificate = KeyStore.getInstance("PKCS12")
        val passwordArray: CharArray = password.toCharArray()
        // The load throws if the data is not valid PKCS12 or the password does not match.
        pkcs12Certificate.load(inputStream, passwordArray)
        for (alias in pkcs12Certificate.aliases()) {
            var certs: Array<out Certificate>
            try {
                certs = pkcs12Certificate.getCertificateChain(alias)
            } catch (e: Exception) {
                logger.warn("the certificate is null ")
                continue
            }
            if (certs.isNotEmpty()) {
                if (certs[0] is X509Certificate) {
                    logger.debug("certificate alias: $alias")
                    break
                }
            }
        }

        val keyManagerFactory =
            KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
        val passwordArray2: CharArray = password.toCharArray()
        // The factory needs the key password to unwrap the private keys, so it gets a fresh char
        // array of the same password.
        keyManagerFactory.init(pkcs12Certificate, passwordArray2)
        val trustManagers = keyManagerFactory.keyManagers
        for (trustManager in trustManagers) {
            if (trustManager is X509KeyManager) {
                break
            }
        }
    }
}
