/*
 * Bridges the Custom Tabs service binding to a suspended coroutine. When the service connects, it
 * warms up the browser and opens a session with the optional callback. It then hints the start URL
 * and resumes the stored continuation with the session, or with null. Every remote call failure is
 * swallowed, so the caller is resumed whether or not warm-up or the URL hint succeeded.
 */
package com.sap.cloud.mobile.foundation.common

import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException

import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

import org.slf4j.LoggerFactory

class CustomTabsSessionConnection(
    private val continuation: Continuation<CustomTabsSession?>,
    private val startUrl: String,
    private val callback: CustomTabsCallback?,
) : CustomTabsServiceConnection() {

  // Creates a session once the service is connected and resumes the waiting caller with it
  override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
    client.apply {
      try {
        // Warm-up failures are ignored, and session creation proceeds either way.
        warmup(0)
      } catch (e: RemoteException) {}

      val session =
          try {
            newSession(callback)
          } catch (e: RemoteException) {
            // A RemoteException yields a null session, which is still passed to the continuation
            // so the waiting caller is not left suspended.
            null
          }

      if (session != null) {
        // Hint the service about the URL that is going to be opened
        val uri = Uri.parse(startUrl)
        val extras = Bundle()
        try {
          session.mayLaunchUrl(uri, extras, null)
        } catch (e: RemoteException) {}
      }
      try {
        continuation.resume(session)
      } catch (e: Exception) {
        // Resuming a continuation that was already resumed, for example on a second connection,
        // throws, so that case is only logged.
        logger.warn(
            "CCT session resume error: " + e.message,
        )
      }
    }
  }

  override fun onServiceDisconnected(name: ComponentName?) {
    logger.debug("CustomTabsService disconnected: {}", name?.className)
  }

  companion object {
    private val logger = LoggerFactory.getLogger(CustomTabsSessionConnection::class.java)
  }
}
