/*
 * Holds one shared web view and the set of story URLs it has loaded, and offers three ways to
 * reset it; each one empties that set first, so the set does not keep URLs whose page or cache was
 * just dropped.
 */
package com.sap.sac.story

import android.webkit.WebStorage
import app.jalmemex.JalmeMex

/**
 * Keeps the one story web view of the app, so a story page stays loaded between the story
 * screens, and clears it when the session or the server changes.
 */
class StoryWebViewManager {

    /**
     * Must be assigned before any method below runs, or reading it throws.
     */
    lateinit var webView: SACWebView

    /** The universal-link state the story screens read when they open a linked story. */
    lateinit var delegate: JalmeMex

    /** The story URLs whose page the web view has finished loading. */
    val webViewCache: MutableSet<String> = LinkedHashSet()

    /**
     * Drops everything the web view keeps of the pages it showed: its cache, history, form data
     * and web storage.
     */
    fun clearWebViewState() {
        webViewCache.clear()
        webView.clearCache(true)
        webView.clearHistory()
        webView.clearFormData()
        // Web storage is cleared through the process-wide WebStorage instance, so this reaches
        // every web view in the app, not just this one.
        WebStorage.getInstance().deleteAllData()
    }

    /**
     * Leaves the loaded story page (after a log off or a server change), so the next story opens
     * with the new session.
     */
    fun resetWebViews() {
        webViewCache.clear()
        // Stopping first keeps a load that is still running from replacing the blank page.
        webView.stopLoading()
        webView.loadBlankPage()
        webView.clearHistory()
    }

    /** Drops the web view's cached resources (after a server version change). */
    fun clearCache() {
        webViewCache.clear()
        webView.clearCache(true)
    }
}
