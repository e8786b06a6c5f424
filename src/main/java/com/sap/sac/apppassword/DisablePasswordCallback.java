/*
 * Routes one value to a DisablePasswordFragment handler by kind, casting it to Boolean for kind 0
 * and to ViewState for every other kind.
 */
package com.sap.sac.apppassword;

import com.sap.sac.utils.ViewState;

public final class DisablePasswordCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final DisablePasswordFragment fragment;

    public DisablePasswordCallback(DisablePasswordFragment disablePasswordFragment, int kind) {
        this.kind = kind;
        this.fragment = disablePasswordFragment;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        DisablePasswordFragment disablePasswordFragment = this.fragment;
        switch (kind) {
            case 0:
                return DisablePasswordFragment.onPopBackRequested(disablePasswordFragment, (Boolean) value);
            default:
                // A ViewState given to kind 0, or a Boolean given to any other kind, throws
                // ClassCastException here.
                return DisablePasswordFragment.onViewStateChanged(disablePasswordFragment, (ViewState) value);
        }
    }
}
