/*
 * Function adapter that forwards a value to a DefaultFileFragment callback chosen by kind: 0
 * treats it as an updated resource item, and any other kind treats it as a status Boolean. Each
 * case returns Unit, and a value of the wrong type fails the cast.
 */
package com.sap.sac.defaults;

import com.sap.sac.discovery.ResourceListItem;

import androidx.arch.core.util.Function;

import kotlin.Unit;

public final class DefaultFileStatusHandler implements Function {
    public final DefaultFileFragment fragment;
    public final int kind;

    public DefaultFileStatusHandler(DefaultFileFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object value) {
        switch (kind) {
            case 0: DefaultFileFragment.onResourceItemUpdated(this.fragment, (ResourceListItem) value);
                    return Unit.INSTANCE;
            default: DefaultFileFragment.onStatusChanged(this.fragment, (Boolean) value);
                    return Unit.INSTANCE;
        }
    }
}
