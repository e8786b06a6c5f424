package com.sap.sac.defaults;

import com.sap.sac.discovery.ResourceListItem;

import java.util.List;

import functions.Function;

/**
 * One Function class serving three callbacks, chosen by kind. Any kind other than 0 or 1 expects a
 * Boolean value.
 */
public final class DefaultFileResultHandler implements Function {
    public final DefaultFileFragment fragment;
    public final int kind;
    public DefaultFileResultHandler(DefaultFileFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            // value must be a List, or the cast throws ClassCastException.
            case 0: return DefaultFileFragment.onResourceListChanged(fragment, (List) value);
            case 1: return DefaultFileFragment.onResourceItemSelected(fragment, (ResourceListItem) value);
            default: return DefaultFileFragment.onLoadingChanged(fragment, (Boolean) value);
        }
    }


}
