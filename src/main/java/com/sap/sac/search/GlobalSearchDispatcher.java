/*
 * Adapts one of four static GlobalSearchFragment handlers to Kotlin's one-argument function type,
 * so one class can serve as several different callbacks. The fragment and the handler index are
 * fixed at construction and never change.
 */
package com.sap.sac.search;

import kotlin.jvm.functions.Function1;

import com.sap.sac.discovery.ResourceListItem;

import java.util.List;

/** Routes a callback to the GlobalSearchFragment handler selected by classId. */
public final class GlobalSearchDispatcher implements Function1 {
    public final int classId;
    public final GlobalSearchFragment fragment;

    public GlobalSearchDispatcher(GlobalSearchFragment globalSearchFragment, int i) {
        this.classId = i;
        this.fragment = globalSearchFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Ids 0 to 2 each pick one handler. Any other id, including a negative one, falls to the
        // default, which expects a ResourceListItem.
        switch (this.classId) {
            case 0:
                return GlobalSearchFragment.applyRecentQuery(this.fragment, (String) obj);
            case 1:
                return GlobalSearchFragment.navigateToResource(this.fragment, (ResourceListItem) obj);
            case 2:
                return GlobalSearchFragment.showSearchResults(this.fragment, (List) obj);
            default:
                return GlobalSearchFragment.onResourceUpdated(this.fragment, (ResourceListItem) obj);
        }
    }
}
