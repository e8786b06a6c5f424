/*
 * Runnable that reloads the captured SACWebView. Id 0 goes through SACWebView.reloadViaSuper, and
 * any other id calls the view's own reload method.
 */
package com.sap.sac.story;

public final class WebViewTask implements Runnable {
    public final SACWebView webView;
    public final int taskId;

    public WebViewTask(SACWebView webView, int taskId) {
        this.taskId = taskId;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (taskId) {
            case 0:
                SACWebView.reloadViaSuper(webView);
                break;
            default:
                webView.reload();
                break;
        }
    }
}
