/*
 * Every read of either property fetches the preferences again from the application context. Both
 * properties return the same private file.
 */
package logging

import android.content.Context
import android.content.SharedPreferences
import com.sap.sac.lifecyclemanager.SACApplication

/** The preferences "LogLevel" that hold the user's log switch (IS_LOG_ENABLED). */
object LogPreferences {
    /**
     * SACApplication.appContext must already be set when this is first read.
     */
    @JvmStatic
    val sharedPreferences: SharedPreferences
        get() = SACApplication.appContext.getSharedPreferences("LogLevel", Context.MODE_PRIVATE)

    @JvmStatic
    val preferences: SharedPreferences get() = sharedPreferences
}
