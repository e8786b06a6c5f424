package com.sap.sac.apppassword;

import android.app.Application;
import android.content.IntentFilter;

import com.sap.sac.catalog.service.CatalogServiceFactory;
import com.sap.sac.discovery.ContentLibRequests;
import com.sap.sac.discovery.ListingUtils;
import com.sap.sac.session.SACSessionManager;
import com.sap.sac.story.SACWebView;
import com.sap.sac.story.StoryWebViewManager;

/**
 * Factory for three unrelated objects chosen by kind. In each case the module and provider are
 * cast to different types, so the pair passed in must match the kind.
 */
public final class ServiceFactory implements dagger.internal.c_2 {
    public final int kind;
    public final dagger.internal.e_2 module;
    public final E5.a_2 provider;

    public ServiceFactory(dagger.internal.e_2 module, E5.a_2 provider, int kind) {
        this.kind = kind;
        this.module = module;
        this.provider = provider;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                return new DisablePasswordViewModel((Application) ((CatalogServiceFactory) this.module).instance, (i5.c_2) this.provider.get());
            case 1:
                return new ListingUtils((ContentLibRequests) this.module.get(), (SACSessionManager) this.provider.get());
            default:
                // The module is used as f5.h in this branch and must yield a SACWebView.
                SACWebView webView = (SACWebView) ((f5.h) this.module).get();
                StoryWebViewManager storyWebViewManager = new StoryWebViewManager();
                E2.A_2 receiver = new E2.A_2(storyWebViewManager, webView);
                // The receiver already holds the manager, and the web view is set before
                // registering, so a broadcast that arrives early finds it set. The delegate is
                // assigned only after registration.
                storyWebViewManager.webView = webView;
                // Listen for new-session broadcasts on behalf of the web view manager
                u0.a_2.a(webView.getContext_2()).b(receiver, new IntentFilter("com.sap.sac.intent.action.NEW_SESSION_EVENT"));
                storyWebViewManager.delegate = (x5.a_2) ((dagger.internal.e_2) this.provider).get();
                return storyWebViewManager;
        }
    }
}
