/*
 * Dagger factory whose kind fixes what get() builds: a DisablePasswordViewModel, a ListingUtils,
 * or a StoryWebViewManager wired to a web view. The module field is read three ways: as a
 * CatalogServiceFactory's instance for kind 0, as a provider for kind 1, and as a
 * ComponentProvider for other kinds. The object passed in must therefore have the type its kind
 * expects.
 */
package com.sap.sac.apppassword;

import android.app.Application;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.discovery.ContentLibRequests;
import com.sap.sac.discovery.ListingUtils;
import com.sap.sac.session.SACSessionManager;
import com.sap.sac.story.SACWebView;
import com.sap.sac.story.NewSessionReceiver;
import com.sap.sac.story.StoryWebViewManager;

import app.jalmemex.JalmeMex;
import app.mode.ComponentProvider;
import app.passcode.PasscodeVerifier;

public final class ServiceFactory implements dagger.internal.Factory {
    public final int kind;
    public final dagger.internal.Provider module;
    public final javax.inject.Provider provider;

    public ServiceFactory(dagger.internal.Provider module, javax.inject.Provider provider, int kind) {
        this.kind = kind;
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Kind 0 never calls module.get(); it reads the instance field, and only the
                // provider is queried per call.
                return new DisablePasswordViewModel((Application) ((CatalogServiceFactory) this.module).instance, (PasscodeVerifier) this.provider.get());
            case 1:
                return new ListingUtils((ContentLibRequests) this.module.get(), (SACSessionManager) this.provider.get());
            default:
                // The module is used as a ComponentProvider in this branch and must yield a SACWebView.
                SACWebView webView = (SACWebView) ((ComponentProvider) this.module).get();
                // Each get() of this kind makes a new manager and registers a new receiver, so
                // repeated calls add one receiver per call to the web view's context.
                StoryWebViewManager storyWebViewManager = new StoryWebViewManager();
                NewSessionReceiver receiver = new NewSessionReceiver(storyWebViewManager, webView);
                storyWebViewManager.webView = webView;
                // Listen for new-session broadcasts on behalf of the web view manager
                LocalBroadcastManager.getInstance(webView.getContext()).registerReceiver(receiver, new IntentFilter("com.sap.sac.intent.action.NEW_SESSION_EVENT"));
                // provider is declared as a javax.inject.Provider but cast to
                // dagger.internal.Provider here, so this kind needs an object of that class that
                // yields a JalmeMex.
                storyWebViewManager.delegate = (JalmeMex) ((dagger.internal.Provider) this.provider).get();
                return storyWebViewManager;
        }
    }
}
