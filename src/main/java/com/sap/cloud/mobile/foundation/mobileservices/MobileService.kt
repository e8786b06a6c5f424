package com.sap.cloud.mobile.foundation.mobileservices

import android.app.Application
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import kotlin.jvm.internal.Ref
import org.slf4j.Logger
import org.slf4j.LoggerFactory

abstract class MobileService {
    open fun onStateChanged(state: AppState) {}
    @set:JvmName("assignApplication")
    lateinit var application: Application
    /**
     * Lets callers check before reading application, which throws if read before assignment.
     */
    fun hasApplication() = ::application.isInitialized

    /**
     * Gives the service the application it works in.
     */
    open fun setApplication(application: Application) {
        this.application = application
    }

    /**
     * Whether the given state tells the service that the SDK is ready.
     */
    fun isReady(state: AppState) = state is AppState.Ready

    /**
     * Clears what the service keeps for the current user.
     */
    open suspend fun reset() {}

    /**
     * Called when the service state is reset.
     */
    open fun onReset() {}

    /**
     * Blocks the calling thread while the service is paused.
     */
    @Throws(InterruptedException::class)
    open fun waitIfPaused() {}

    /**
     * The work manager of the application.
     */
    protected val workManager: WorkManager
        get() = WorkManager.getInstance(application)

    /**
     * Enqueues the request, replacing earlier work with the same tag, and reports the result that
     * [getServiceResult] maps from the finished work to [listener].
     */
    protected fun <T> enqueueWork(
        workManager: WorkManager,
        request: OneTimeWorkRequest,
        listener: ServiceListener<T>,
        tag: String,
        getServiceResult: (WorkInfo) -> ServiceResult<T>?
    ) {
        val observerRef = Ref.ObjectRef<androidx.lifecycle.Observer<WorkInfo>>()
        workManager.cancelAllWorkByTag(tag)
        workManager.enqueue(request)
        val liveData = workManager.getWorkInfoByIdLiveData(request.id)
        val observer = WorkInfoObserver(getServiceResult, liveData, observerRef, listener)
        observerRef.element = observer
        liveData.observeForever(observer)
    }

    companion object {
        val LOG: Logger = LoggerFactory.getLogger(MobileService::class.java)
        /**
         * Ready only after both the client and settings providers have been set, in any order.
         */
        fun isReady() = EventDispatcher.let { it.clientProviderSet && it.settingsProviderSet }
    }
}
