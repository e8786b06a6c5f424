/*
 * Casts the value to Boolean and passes it to the warning handler for kind 0, or to the biometrics
 * handler for any other kind, returning that handler's result.
 */
package com.sap.sac.apppassword;

public final class PasswordActivityToggleCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final PasswordActivity activity;

    public PasswordActivityToggleCallback(PasswordActivity passwordActivity, int kind) {
        this.kind = kind;
        this.activity = passwordActivity;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        PasswordActivity passwordActivity = this.activity;
        // The cast comes before the switch, so both kinds reject non-Boolean input.
        Boolean bool = (Boolean) value;
        switch (kind) {
            case 0:
                return PasswordActivity.handleShowWarningRequest(passwordActivity, bool);
            default:
                return PasswordActivity.handleBiometricsEnable(passwordActivity, bool);
        }
    }
}
