/*
 * Shows the privacy statement as HTML in a web view and requires a choice. Accepting records
 * consent in shared preferences and returns RESULT_OK to the caller. Declining finishes every
 * activity of this affinity in the task. The back key only moves the task to the background, and
 * onStart resizes the window through ActivityHelper.
 */
package com.sap.sac.ccsl

import android.app.Activity
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.databinding.DataBindingUtil
import com.sap.epm.fpa.R
import com.sap.sac.SACBaseActivity
import app.databinding.WebActionBinding
import app.scheduling.timeout.ActivityHelper

class CCSLPrivacyStatementConsentActivity : SACBaseActivity() {

    private lateinit var binding : WebActionBinding

    override fun isHandlingNullConnection(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_ccsl)
        binding.firstButton.setOnClickListener {
            // The consent flag and a fixed version string are committed together with apply(), so
            // later reads in this process see them at once while the disk write happens
            // asynchronously.
            applicationContext.getSharedPreferences("CCSL_Prefs", MODE_PRIVATE)
                .edit().putBoolean("CCSL_ACCEPTED", true).putString("CCSL_VERSION", "2.1").apply()
            setResult(Activity.RESULT_OK)
            finish()
        }
        binding.secondButton.setOnClickListener {
            finishAffinity()
        }

        val stringFlavored = getString(R.string.ccsl_privacy_statement).plus(getString(R.string.ccsl_privacy_statement_end))
        binding.webView.loadData(stringFlavored, "text/html", "UTF-8")
        setFinishOnTouchOutside(false)
        setTitle(R.string.privacy_statement)
        val backPressCheck = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                moveTaskToBack(true)
            }
        }
        onBackPressedDispatcher.addCallback(backPressCheck)
    }

    override fun onStart() {
        super.onStart()
        ActivityHelper.setDialogSize(window, this.window, resources)
    }
}
