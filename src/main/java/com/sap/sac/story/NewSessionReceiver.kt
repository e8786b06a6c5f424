/*
 * Reacts to the new-session broadcast for the story web view it was built with. It empties the
 * manager's page cache, then reloads the page that is shown, if there is one.
 */
package com.sap.sac.story

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import logging.LoggerProvider

/**
 * Reloads the story page when a new session was started (NEW_SESSION_EVENT), so the page works
 * with the new session instead of the expired one.
 */
class NewSessionReceiver(
    private val storyWebViewManager: StoryWebViewManager,
    private val webView: SACWebView
) : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Any other action, or a null intent, is ignored.
        if (intent?.action != "com.sap.sac.intent.action.NEW_SESSION_EVENT") return
        val url = webView.currentUrl
        // The pages loaded with the old session are no longer valid.
        storyWebViewManager.webViewCache.clear()
        // A blank URL or the blank page means no story is shown, so nothing reloads; the cache is
        // still emptied above.
        if (url.isNotBlank() && url != "about:blank") {
            LoggerProvider.sLogger.log("New session: reloading the story page", NewSessionReceiver::class.java)
            webView.reload()
        }
    }
}
