package com.sap.cloud.mobile.foundation.mobileservices

import B7.LoggerFactory
import W0.e_2
import androidx.work.impl.y_2
import com.sap.cloud.mobile.foundation.common.SettingsProvider
import com.sap.sac.lifecyclemanager.SACApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.x_2
import kotlin.reflect.KClass

object SDKInitializer
{
    internal lateinit var application: SACApplication

    internal val services = ArrayList<MobileService>()
    internal val listeners = ArrayList<(Throwable?) -> Unit>()

    private val LOGGER = LoggerFactory.b(SDKInitializer::class.java)

    init
    {
        // Forward every app state change to the registered services
        EventDispatcher.addStateListener { state: AppState ->
            if (state is AppState.FlagState && state.value)
            {
                // Called only for a FlagState whose value is true.
                SettingsProvider.get()
            }
            // Services are notified in a coroutine, so listeners return before any service has
            // seen the new state.
            x_2.b().launch {
                for (service in services)
                {
                    service.onStateChanged(state)
                }
            }
        }
    }

    fun findService(serviceType: KClass<*>): MobileService
    {
        // Returns the first registered service of the type; throws NoSuchElementException if none
        // is registered.
        return services.filter { serviceType.java.isInstance(it) }.first()
    }

    internal fun resetServices()
    {
        x_2.b().launch {
            // coroutineScope waits for every reset started on IO, so the completion handler runs
            // after all resets finish or one fails.
            coroutineScope {
                services.forEach { service ->
                    launch(Dispatchers.IO) {
                        service.reset()
                    }
                }
            }
        }.invokeOnCompletion {
            LOGGER.p("Services reset done.")

            // Requires application to be set first; otherwise the lateinit access throws.
            val workManager = y_2.c(application)
            workManager.d.c(e_2(workManager))
        }
    }
}
