/*
 * Keeps the process-wide list of MobileService instances and relays every AppState from
 * EventDispatcher to them on the main thread. The listener is registered in init, so it exists
 * only once this object is first accessed. Services are found by type, and reset in parallel on IO
 * threads, after which all WorkManager work is cancelled.
 */
package com.sap.cloud.mobile.foundation.mobileservices

import android.app.Application
import androidx.work.WorkManager
import com.sap.cloud.mobile.foundation.common.SettingsProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.slf4j.LoggerFactory
import kotlin.reflect.KClass

object SDKInitializer
{
    // Must be assigned before a reset completes, because the completion handler reads it.
    internal lateinit var application: Application

    internal val services = ArrayList<MobileService>()
    internal val listeners = ArrayList<(Throwable?) -> Unit>()

    private val LOGGER = LoggerFactory.getLogger(SDKInitializer::class.java)

    init
    {
        // Forward every app state change to the registered services
        EventDispatcher.addStateListener { state: AppState ->
            if (state is AppState.SettingsParameterReady && state.ready)
            {
                // Called only once the settings parameters are ready.
                SettingsProvider.get()
            }
            // A new coroutine is launched for each state, so services receive the state after the
            // listener returns, in registration order.
            MainScope().launch {
                for (service in services)
                {
                    service.onStateChanged(state)
                }
            }
        }
    }

    // isInstance also matches subclasses, so the first registered subtype is returned.
    fun <T : Any> findService(serviceType: KClass<T>): T?
    {
        // Returns the first registered service of the type, or null if none is registered.
        return serviceType.java.cast(services.filter { serviceType.java.isInstance(it) }.firstOrNull())
    }

    // Returns the live list itself, not a copy.
    fun getServices(): List<MobileService> = services

    internal fun resetServices()
    {
        MainScope().launch {
            // coroutineScope waits for every child launch, so the outer job ends only after all
            // resets have finished or failed.
            coroutineScope {
                services.forEach { service ->
                    launch(Dispatchers.IO) {
                        service.reset()
                    }
                }
            }
        }.invokeOnCompletion {
            // This handler runs whether the job completed, failed or was cancelled.
            LOGGER.debug("Services reset done.")

            val workManager = WorkManager.getInstance(application)
            workManager.cancelAllWork()
        }
    }
}
