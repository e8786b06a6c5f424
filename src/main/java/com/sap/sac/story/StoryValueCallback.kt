/*
 * Receives a script result from the web view: index 0 logs it and starts config on the target
 * SACWebView, any other index passes it to the target StoryFragment's performance evaluation.
 */
package com.sap.sac.story

import android.webkit.ValueCallback
import logging.LoggerProvider

internal class StoryValueCallback(private val index: Int, private val target : Any)
    : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        when (index) {
            0-> {
                LoggerProvider.sLogger.i("update config called in webView $value", SACWebView::class.java)
                (target as SACWebView).embedAppUIDelegate?.onConfigStart()
            }
            else -> {
                (target as StoryFragment).evaluatePerformanceData(value)
            }
        }

    }
}
