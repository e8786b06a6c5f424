/*
 * Exposes two static GlobalSearchFragment handlers as a Kotlin one-argument function bound to a
 * fixed fragment and index: one handles a chosen resource and one handles an error.
 */
package com.sap.sac.search;

import kotlin.jvm.functions.Function1;

import com.sap.sac.discovery.ResourceListItem;
import com.sap.sac.error.ApplicationError;

/** Routes a callback to the GlobalSearchFragment handler selected by classId. */
public final class GlobalSearchResultDispatcher implements Function1 {
    public final int classId;
    public final GlobalSearchFragment fragment;

    public GlobalSearchResultDispatcher(GlobalSearchFragment globalSearchFragment, int i) {
        this.classId = i;
        this.fragment = globalSearchFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Id 0 expects a ResourceListItem and any other id expects an ApplicationError. The
        // handler's result is returned unchanged.
        switch (this.classId) {
            case 0:
                return GlobalSearchFragment.openStory(this.fragment, (ResourceListItem) obj);
            default:
                return GlobalSearchFragment.handleSearchError(this.fragment, (ApplicationError) obj);
        }
    }
}
