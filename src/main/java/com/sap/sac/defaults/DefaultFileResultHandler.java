/*
 * Adapts a single Function type to three DefaultFileFragment callbacks, chosen by kind: 0 passes a
 * resource list, 1 passes a selected item, and any other kind passes a loading flag. Each case
 * returns Unit so the adapter can stand in for a Kotlin lambda. The value must match the case's
 * type, or the cast fails.
 */
package com.sap.sac.defaults;

import com.sap.sac.discovery.ResourceListItem;

import java.util.List;

import androidx.arch.core.util.Function;

import kotlin.Unit;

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
            case 0: DefaultFileFragment.onResourceListChanged(fragment, (List) value);
                    return Unit.INSTANCE;
            case 1: DefaultFileFragment.onResourceItemSelected(fragment, (ResourceListItem) value);
                    return Unit.INSTANCE;
            default: DefaultFileFragment.onLoadingChanged(fragment, (Boolean) value);
                    return Unit.INSTANCE;
        }
    }


}
