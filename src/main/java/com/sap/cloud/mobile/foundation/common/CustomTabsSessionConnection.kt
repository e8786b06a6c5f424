package com.sap.cloud.mobile.foundation.common

import android.content.ComponentName
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException

import B7.d_2

import p.h

class CustomTabsSessionConnection(
    private val continuation: kotlin.coroutines.h,
    private val startUrl: String,
    private val callback: p.a_2,
) : h() {

  // Creates a session once the service is connected and resumes the waiting caller with it
  override fun a(name: ComponentName, client: h.a) {
    client.a.apply {
      try {
        // A failed warm-up is ignored, since a session can still be created without it.
        q()
      } catch (e: RemoteException) {}

      val callbackWrapper = p.e_2(callback)
      val session =
          try {
            // A null session is passed on when the service refuses or the call fails, so the
            // waiting caller always resumes.
            if (p(callbackWrapper)) p.i_2(this, callbackWrapper, client.b) else null
          } catch (e: RemoteException) {
            null
          }

      if (session != null) {
        // Hint the service about the URL that is going to be opened
        val uri = Uri.parse(startUrl)
        val extras = Bundle()
        try {
          // A failed URL hint is ignored, since the session stays usable.
          session.a.l(session.b, uri, extras)
        } catch (e: RemoteException) {}
      }
      try {
        // A failure while resuming is logged rather than thrown back into the service callback.
        continuation.g(session)
      } catch (e: Exception) {
        logger.l(
            "CCT session resume error: " + e.message,
        )
      }
    }
  }

  override fun onServiceDisconnected(name: ComponentName?) {
    logger.n(name?.className, "CustomTabsService disconnected: {}")
  }

  companion object {
    private val logger = d_2.b(CustomTabsSessionConnection::class.java)
  }
}
