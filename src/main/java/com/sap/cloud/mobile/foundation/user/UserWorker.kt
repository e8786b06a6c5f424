/*
 * A WorkManager job that asks a new UserService for the user without a logon check and turns the
 * result into output data. On success it stores the user's string form under "key_user_info". On
 * failure it stores the message under "key_error_message" and marks the work as failed.
 */
package com.sap.cloud.mobile.foundation.user

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.sap.cloud.mobile.foundation.mobileservices.ServiceResult

class UserWorker(appContext: Context, params: WorkerParameters) :
    CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {

        val userService = UserService()
        return when (val result = userService.retrieveUser(false)) {

            is ServiceResult.Success -> {
                val userData = Data.Builder()
                    .putString("key_user_info", result.data.toString())
                    .build()

                Result.success(userData)
            }

            is ServiceResult.Failure -> {
                val errorData = Data.Builder()
                    .putString("key_error_message", result.message).build()
                Result.failure(errorData)
            }
        }
    }
}
