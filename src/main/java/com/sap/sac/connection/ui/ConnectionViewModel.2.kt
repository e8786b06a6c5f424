package com.sap.sac.connection.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.AndroidViewModel
import com.sap.sac.connectionmanager.ConnectionManager
import com.sap.sac.defaults.SACDefaultSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.c0_2
import kotlinx.coroutines.cancel
import kotlinx.coroutines.n0_2
import kotlinx.coroutines.y_2
import caltenex.CalteNexManager
import jalmemex.JalmeMex

/**
 * Holds the connection state flags and the coroutine scope used for connection work.
 */
class ConnectionViewModel(
  application: Application,
  val connectionManager: ConnectionManager,
  val calteNexManager: CalteNexManager,
  val jalmeMex: JalmeMex,
  val sacDefaultSettings: SACDefaultSettings
) : AndroidViewModel(application) {

  /**
   * Each flag starts false in init so observers never see null.
   */
  val connecting = MutableLiveData<Boolean>()
  val disconnecting = MutableLiveData<Boolean>()
  val failed = MutableLiveData<Boolean>()
  var pendingUrl: String?= null
  var job: n0_2?= null
  var scope: c0_2 = y_2.a()
  var coroutineScope: CoroutineScope = CoroutineScope(scope + Dispatchers.IO)

  init {
    connecting.value = false
    failed.value = false
    disconnecting.value = false
  }

  fun disconnect() {
    // postValue lets this be called off the main thread; the flag lands on the next main-loop
    // pass.
    disconnecting.postValue(true)
    jalmeMex.clear()
    sacDefaultSettings.storyUrlHolder.url = null
    // The cancelled scope cannot be reused, so a fresh one is built to allow connecting again
    // after disconnecting.
    coroutineScope.cancel()
    scope.b(null)
    scope = y_2.a()
    coroutineScope = CoroutineScope(scope + Dispatchers.IO)
  }
}
