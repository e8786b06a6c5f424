/*
 * Watches the WorkInfo of a single enqueued request. Once the work finishes, the observer maps it
 * to a result, hands the result to the listener, and removes itself. enqueueWork puts this
 * observer into observerRef before it starts observing.
 */
package com.sap.cloud.mobile.foundation.mobileservices

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.WorkInfo
import kotlin.jvm.internal.Ref

class WorkInfoObserver<T> (private val getServiceResult: (WorkInfo) -> ServiceResult<T>?,
                           private val liveData: LiveData<WorkInfo>,
                           private val observerRef: Ref.ObjectRef<Observer<WorkInfo>>,
                           private val listener: ServiceListener<T>): Observer<WorkInfo> {
    override fun onChanged(workInfo: WorkInfo) {
        if (workInfo.state.isFinished) {
            val result = getServiceResult(workInfo)
            // A null mapping means there is no result; it is logged as a cancelled worker.
            if (result != null) listener.onResult(result)
            else MobileService.LOG.warn("Worker cancelled.")
            // Removes this observer through observerRef, so a finished request is reported only
            // once.
            liveData.removeObserver(observerRef.element!!)
        }
    }
}
