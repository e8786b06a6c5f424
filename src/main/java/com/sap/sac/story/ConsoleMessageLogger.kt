/*
 * Logs a WebView console message's text at info level under the client's class, skipping a null
 * message or text.
 */
package com.sap.sac.story

import android.webkit.ConsoleMessage
import logging.LoggerProvider

internal class ConsoleMessageLogger(
    private val consoleMessage: ConsoleMessage?,
    private val client: StoryFragment.SACChromeClient
) {
    fun log() {
        consoleMessage?.message()?.let {
            LoggerProvider.sLogger.i(it, client.javaClass)
        }
    }
}
