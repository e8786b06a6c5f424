/*
 * Routes a Boolean to one of three PasswordSettingFragment handlers by kind: menu state for 0,
 * biometrics enablement for 1, and clearing the password fields for any other kind.
 */
package com.sap.sac.apppassword;

public final class PasswordSettingCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final PasswordSettingFragment fragment;

    public PasswordSettingCallback(PasswordSettingFragment passwordSettingFragment, int kind) {
        this.kind = kind;
        this.fragment = passwordSettingFragment;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        PasswordSettingFragment passwordSettingFragment = this.fragment;
        // Casting first means a non-Boolean value throws before any handler runs, whatever the
        // kind.
        Boolean bool = (Boolean) value;
        switch (kind) {
            case 0:
                return PasswordSettingFragment.onMenuStateChanged(passwordSettingFragment, bool);
            case 1:
                return PasswordSettingFragment.onBiometricsEnabledChanged(passwordSettingFragment, bool);
            default:
                return PasswordSettingFragment.clearPasswordFields(passwordSettingFragment, bool);
        }
    }
}
