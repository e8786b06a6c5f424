/*
 * Provides a MobileService whose companion schedules a one-time ClientResourceDownloadWorker and
 * reports its outcome to a ServiceListener. autoDownloadClientResource needs setApplication to
 * have run first. It cancels earlier jobs with the same tag, enqueues the new request under a
 * non-roaming network constraint and watches its WorkInfo through a WorkInfoObserver. When the
 * worker finishes, getServiceResult turns its output into a ServiceResult. Either the stored file
 * is read into memory and deleted, or the error message becomes a Failure. downloadClientResource
 * is the call the worker makes, and it runs on the IO dispatcher.
 */
package com.sap.cloud.mobile.foundation.clientresources

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.sap.cloud.mobile.foundation.common.ClientProvider
import com.sap.cloud.mobile.foundation.common.SettingsProvider
import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import com.sap.cloud.mobile.foundation.mobileservices.ServiceListener
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import com.sap.cloud.mobile.foundation.mobileservices.WorkInfoObserver
import android.app.Application
import androidx.lifecycle.Observer
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory
import okhttp3.Request

class ClientResourceService : MobileService() {
    override fun setApplication(application: Application) {
        this.application = application
    }

    override fun onStateChanged(state: AppState) {
        isReady()
    }

    /**
     * Whenever isReady() is false this returns a Failure with a fixed message, and the worker
     * copies that message into its failure output.
     */
    internal suspend fun downloadClientResource(clientResourceBundle: ClientResourceBundle?): ServiceResult<ByteArray> =
        withContext(Dispatchers.IO) {
            if (isReady()) {
                ClientProvider.get()
                Request.Builder()
                SettingsProvider.get()
                throw NullPointerException()
            }
            ServiceResult.Failure("Settings parameter, or http client not ready, or authenticated yet.")
        }

    companion object {
        internal val logger = LoggerFactory.getLogger(ClientResourceService::class.java)

        internal fun autoDownloadClientResource(service: ClientResourceService, resultCallback: ServiceListener<ByteArray>) {
            // error() throws IllegalStateException when no application was set, because
            // WorkManager and the file reads below both use it.
            if (!service.hasApplication()) {
                error("ClientResourceBundleService is not initialized yet.")
            }

            // Reads the downloaded file for a finished worker and removes it afterwards.
            fun getServiceResult(workInfo: WorkInfo): ServiceResult<ByteArray>? {
                // Returns null for any state that is not SUCCEEDED or FAILED, and also when a
                // finished worker's output lacks the expected key, so no ServiceResult is produced
                // in those cases.
                return when (workInfo.state) {
                    WorkInfo.State.SUCCEEDED -> {
                        workInfo.outputData.getString("worker.resource.download.data")?.let { fileName ->
                            val data = service.application.openFileInput(fileName).use { it.readBytes() }
                            // The file is read fully before deletion. If the delete fails, nothing
                            // is logged, but the data is still returned as a Success.
                            if (service.application.deleteFile(fileName)) {
                                logger.debug("Template file deleted: $fileName")
                            }
                            ServiceResult.Success(data)
                        }
                    }
                    WorkInfo.State.FAILED -> {
                        workInfo.outputData.getString("worker.resource.download.error")
                            ?.let { ServiceResult.Failure(message = it) }
                    }
                    else -> null
                }
            }


            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.NOT_ROAMING)
                .build()


            // Only overwrite is passed, so the worker gets a null bundle and uses its default file
            // name.
            val inputData = mutableListOf<Pair<String, Any?>>()
            inputData.add(Pair("worker_input_data_overwrite", true))
            val request =
                OneTimeWorkRequestBuilder<ClientResourceDownloadWorker>()
                    .apply {
                        addTag("tag_worker_resource_download")
                        setConstraints(constraints)
                        setInputData(workDataOf(*inputData.toTypedArray()))
                    }
                    .build()

            // The ref starts empty so it can go into the observer's constructor and then be set to
            // that same observer, which lets the observer reach its own instance.
            val observerRef = Ref.ObjectRef<Observer<WorkInfo>>()

            val workManager = WorkManager.getInstance(service.application)
            // Any queued or running download with this tag is cancelled before the new request is
            // enqueued.
            workManager.cancelAllWorkByTag("tag_worker_resource_download")
            workManager.enqueue(request)

            val liveData = workManager.getWorkInfoByIdLiveData(request.id)
            val observer = WorkInfoObserver(::getServiceResult, liveData, observerRef, resultCallback)
            // observeForever does not depend on a lifecycle owner, so the observer stays
            // registered until something removes it.
            liveData.observeForever(observer)
            observerRef.element = observer
        }
    }
}
