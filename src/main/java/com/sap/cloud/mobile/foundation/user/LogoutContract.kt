/*
 * Builds the intent that starts UserLogoutActivity, with the input URL stored under the
 * "key.logout.start.url" extra. The activity's result code and intent come back unchanged, wrapped
 * in an ActivityResult.
 */
package com.sap.cloud.mobile.foundation.user

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

internal class LogoutContract(val callback: (Boolean) -> Unit) :
    ActivityResultContract<String, ActivityResult>() {

    override fun createIntent(context: Context, input: String): Intent {
        return Intent(context.applicationContext, UserLogoutActivity::class.java).apply {
            putExtra("key.logout.start.url", input)
        }
    }

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }
}
