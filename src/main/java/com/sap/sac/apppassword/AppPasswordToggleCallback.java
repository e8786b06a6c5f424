/*
 * Routes a Boolean to one of three AppPasswordFragment handlers picked by kind and returns that
 * handler's result, so the class can serve as a Kotlin one-argument callback.
 */
package com.sap.sac.apppassword;

public final class AppPasswordToggleCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final AppPasswordFragment fragment;

    public AppPasswordToggleCallback(AppPasswordFragment appPasswordFragment, int kind) {
        this.kind = kind;
        this.fragment = appPasswordFragment;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        AppPasswordFragment appPasswordFragment = this.fragment;
        // The cast runs before the switch, so a non-Boolean argument throws ClassCastException for
        // every kind, while null is passed through to the handler.
        Boolean bool = (Boolean) value;
        switch (kind) {
            case 0:
                return AppPasswordFragment.handleViewModelRefresh(appPasswordFragment, bool);
            case 1:
                return AppPasswordFragment.handleShowWarningChanged(appPasswordFragment, bool);
            default:
                return AppPasswordFragment.handleBiometricAuthChanged(appPasswordFragment, bool);
        }
    }
}
