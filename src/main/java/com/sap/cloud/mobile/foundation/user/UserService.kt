/*
 * Extends MobileService with a setter for the application and a suspending user lookup that runs
 * on the IO dispatcher. State changes go straight to the base class.
 */
package com.sap.cloud.mobile.foundation.user

import com.sap.cloud.mobile.foundation.mobileservices.AppState
import com.sap.cloud.mobile.foundation.mobileservices.MobileService
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult
import android.app.Application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.slf4j.LoggerFactory

/**
 * User service provides access to the authenticated user profile data.
 */
class UserService : MobileService() {

    override fun setApplication(application: Application) {
        this.application = application
    }

    override fun onStateChanged(state: AppState) {
        super.onStateChanged(state)
    }

    /**
     * Every call returns ServiceResult.Failure with the message "NOT IMPLEMENTED", whatever
     * checkLogon is, so UserWorker turns it into a failed work result.
     */
    suspend fun retrieveUser(checkLogon: Boolean): ServiceResult<User> = withContext(Dispatchers.IO) {
        return@withContext ServiceResult.Failure("NOT IMPLEMENTED")
    }

    companion object {
        /**
         * Logger of the user service and its helpers.
         */
        internal val LOG = LoggerFactory.getLogger(UserService::class.java)
    }
}
