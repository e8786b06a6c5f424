/*
 * Passes one value to a PasswordSettingFragment handler chosen by kind, casting it to CharSequence
 * for 0, Boolean for 1, and Pair for every other kind.
 */
package com.sap.sac.apppassword;

import kotlin.Pair;

public final class PasswordSettingDelegate implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final PasswordSettingFragment fragment;

    public PasswordSettingDelegate(PasswordSettingFragment passwordSettingFragment, int kind) {
        this.kind = kind;
        this.fragment = passwordSettingFragment;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        PasswordSettingFragment passwordSettingFragment = this.fragment;
        // The cast differs for each kind, so each kind must receive its own value type; for
        // example, kind 2 given a Boolean throws ClassCastException.
        switch (kind) {
            case 0:
                return PasswordSettingFragment.enableBiometrics(passwordSettingFragment, (CharSequence) value);
            case 1:
                return PasswordSettingFragment.navigateToBiometricsPrompt(passwordSettingFragment, (Boolean) value);
            default:
                return PasswordSettingFragment.showPasswordError(passwordSettingFragment, (Pair) value);
        }
    }
}
