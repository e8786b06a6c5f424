package com.sap.cloud.mobile.foundation.mobileservices

import com.sap.sac.lifecyclemanager.SACApplication
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class MobileService {
    open fun onStateChanged(state: AppState) {}
    lateinit var application: SACApplication
    /**
     * Lets callers check before reading application, which throws if read before assignment.
     */
    fun hasApplication() = ::application.isInitialized
    companion object {
        val LOG: Logger = LoggerFactory.getLogger(MobileService::class.java)
        /**
         * Ready only after both the client and settings providers have been set, in any order.
         */
        fun isReady() = EventDispatcher.let { it.clientProviderSet && it.settingsProviderSet }
    }
}
