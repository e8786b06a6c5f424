/*
 * Dispatches a Boolean to one of four PasswordSettingFragment handlers by kind and returns the
 * result, letting one class serve as several Kotlin callbacks.
 */
package com.sap.sac.apppassword;

public final class PasswordSettingToggleCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final PasswordSettingFragment fragment;

    public PasswordSettingToggleCallback(PasswordSettingFragment passwordSettingFragment, int kind) {
        this.kind = kind;
        this.fragment = passwordSettingFragment;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        PasswordSettingFragment passwordSettingFragment = this.fragment;
        // The cast runs before dispatch, so every kind requires a Boolean, and only null gets past
        // it unchanged.
        Boolean bool = (Boolean) value;
        switch (kind) {
            case 0:
                return PasswordSettingFragment.onResetStateChanged(passwordSettingFragment, bool);
            case 1:
                return PasswordSettingFragment.onBiometricsMenuChanged(passwordSettingFragment, bool);
            case 2:
                return PasswordSettingFragment.navigateToDisableBiometrics(passwordSettingFragment, bool);
            // Kind 3, and any kind outside 0 to 2, reaches navigateToNext.
            default:
                return PasswordSettingFragment.navigateToNext(passwordSettingFragment, bool);
        }
    }
}
