/*
 * Shows the license agreement and records acceptance: accepting stores a flag in private shared
 * preferences and finishes with RESULT_OK, while declining closes the task's activities. The text
 * comes from one of two HTML string resources, chosen by both the default locale language and the
 * default time zone. Touches outside the window and Back cannot dismiss the screen.
 */
package com.sap.sac.eula

import android.content.Context
import android.icu.util.TimeZone
import android.os.Bundle
import android.text.Html
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import app.databinding.DialogButtonsBinding
import app.scheduling.timeout.ActivityHelper
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import java.util.Locale

class EULAActivity : SACBaseActivity() {
    lateinit var binding: DialogButtonsBinding

    override fun isHandlingNullConnection(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(
            this, R.layout.activity_eula
        )
        binding.positiveButton.setOnClickListener {
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so readers in this process see the flag right after finish.
            applicationContext.getSharedPreferences("EULA_Prefs", Context.MODE_PRIVATE).edit()
                .putBoolean("EULA_ACCEPTED", true)
                .apply()
            setResult(RESULT_OK)
            finish()
        }
        // finishAffinity ends this activity and those below it in the task with the same affinity,
        // and no result is set.
        binding.negativeButton.setOnClickListener { finishAffinity() }
        if (checkForChineseLocale()) {
            binding.messageView.text = Html.fromHtml(
                getString(R.string.eula_china), Html.FROM_HTML_MODE_LEGACY
            )
        } else {
            binding.messageView.text = Html.fromHtml(
                getString(R.string.eula),
                Html.FROM_HTML_MODE_LEGACY
            )
        }

        setFinishOnTouchOutside(false)
        setTitle(R.string.eula_title)

        // Back moves the app to the background instead of dismissing the agreement.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        }
        onBackPressedDispatcher.addCallback(callback)
    }

    override fun onStart() {
        super.onStart()
        ActivityHelper.configureWindow(window, window, resources)
    }

    // The Chinese variant applies only with both a Chinese language and a Chinese time zone.
    private fun checkForChineseLocale(): Boolean =
        checkForLocalChinese() && checkForChineseTimeZone()

    /**
     * IDs are compared exactly, so a device set to Asia/Hong_Kong fails this check even with a
     * Chinese language.
     */
    private fun checkForChineseTimeZone(): Boolean =
        TimeZone.getDefault().id == "Asia/Urumqi" ||
                TimeZone.getDefault().id == "Asia/Shanghai"

    /**
     * Both Locale constants have the language code zh, so any Chinese variant passes and the
     * region is never checked.
     */
    private fun checkForLocalChinese(): Boolean =
        Locale.getDefault().language == Locale.TRADITIONAL_CHINESE.language ||
                Locale.getDefault().language == Locale.SIMPLIFIED_CHINESE.language
}
