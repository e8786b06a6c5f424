/*
 * Wraps two static GlobalSearchFragment handlers as a Kotlin one-argument function, with the
 * fragment and the handler index set once in the constructor.
 */
package com.sap.sac.search;

import kotlin.jvm.functions.Function1;

import com.sap.sac.discovery.ResourceListItem;

/** Routes a callback to the GlobalSearchFragment handler selected by classId. */
public final class GlobalSearchIdDispatcher implements Function1 {
    public final int classId;
    public final GlobalSearchFragment fragment;

    public GlobalSearchIdDispatcher(GlobalSearchFragment globalSearchFragment, int i) {
        this.classId = i;
        this.fragment = globalSearchFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only id 0 expects a ResourceListItem. Every other id casts the argument to Integer, so
        // passing a ResourceListItem there throws ClassCastException.
        switch (this.classId) {
            case 0:
                return GlobalSearchFragment.openInfoScreen(this.fragment, (ResourceListItem) obj);
            default:
                return GlobalSearchFragment.onItemChanged(this.fragment, (Integer) obj);
        }
    }
}
