/*
 * Adapts one of three AppPasswordFragment handlers to a Kotlin one-argument function. The kind
 * picks the handler, and the argument is cast to what that handler expects: a Pair for 0 and a
 * Boolean otherwise.
 */
package com.sap.sac.apppassword;

import kotlin.Pair;

public final class AppPasswordCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final AppPasswordFragment fragment;

    public AppPasswordCallback(AppPasswordFragment appPasswordFragment, int kind) {
        this.kind = kind;
        this.fragment = appPasswordFragment;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        AppPasswordFragment appPasswordFragment = this.fragment;
        switch (kind) {
            case 0:
                return AppPasswordFragment.handleErrorMessage(appPasswordFragment, (Pair) value);
            case 1:
                return AppPasswordFragment.handleNavigationChanged(appPasswordFragment, (Boolean) value);
            // Every kind other than 0 and 1 falls through to here, so an unexpected kind runs the
            // content-visibility handler instead of failing.
            default:
                return AppPasswordFragment.handleContentVisibility(appPasswordFragment, (Boolean) value);
        }
    }
}
