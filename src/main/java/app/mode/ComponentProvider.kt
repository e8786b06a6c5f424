/*
 * Builds objects for a dependency graph through a single Provider class: providerId picks which
 * object get() creates, and source supplies the Application or context it needs. Each id expects a
 * particular source type, and a wrong one makes the cast throw ClassCastException.
 */
package app.mode

import android.app.Application
import app.features.FeatureViewModel
import app.usagetracking.UsageTrackingOfflineRequestStore
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.sap.sac.caltenex.CalteNexManager
import com.sap.sac.apppassword.BiometricsHelper
import com.sap.sac.catalog.service.CatalogServiceFactory
import com.sap.sac.story.LifecycleContextWrapper
import com.sap.sac.story.SACWebView
import com.sap.sac.story.StoreFactory
import dagger.internal.Provider

@Suppress("UNCHECKED_CAST")
class ComponentProvider<T>(val source: Provider<*>, val providerId: Int) : Provider<T> {

    /**
     * The result is cast to T unchecked, so a T that does not match providerId fails only where
     * the caller uses the value. Every call builds a new object, except id 2, where
     * LocalBroadcastManager returns its shared instance.
     */
    override fun get(): T {
        return when (providerId) {
            // Ids 0 and 4 take the Application from source.get(), while ids 2, 3 and 5 read it
            // from source.provider.
            0 -> {
                val application = (source as CatalogServiceFactory).get() as Application
                AnnotationViewModel(application)
            }
            1 -> {
                // The cast's result is not used. It only checks the source type before the helper
                // is built.
                source as CatalogServiceFactory
                BiometricsHelper()
            }
            2 -> {
                source as CatalogServiceFactory
                LocalBroadcastManager.getInstance(source.provider as Application)
            }
            3 -> {
                source as CatalogServiceFactory
                UsageTrackingOfflineRequestStore(source.provider as Application)
            }
            4 -> {
                val application = (source as CatalogServiceFactory).get() as Application
                FeatureViewModel(application)
            }
            5 -> {
                source as CatalogServiceFactory
                CalteNexManager(source.provider as Application)
            }
            else -> {
                // Any id outside 0 to 5 lands here, so the source must then be a StoreFactory
                // whose get() yields a LifecycleContextWrapper.
                source as StoreFactory
                SACWebView(source.get() as LifecycleContextWrapper)
            }
        } as T
    }
}
