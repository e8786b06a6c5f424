/*
 * Sends a Boolean to one of two PasswordActivity handlers picked by kind and returns its result,
 * for use as a Kotlin one-argument function.
 */
package com.sap.sac.apppassword;

public final class PasswordActivityBooleanCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final PasswordActivity activity;

    public PasswordActivityBooleanCallback(PasswordActivity passwordActivity, int kind) {
        this.kind = kind;
        this.activity = passwordActivity;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        PasswordActivity passwordActivity = this.activity;
        Boolean bool = (Boolean) value;
        switch (kind) {
            case 0:
                return PasswordActivity.showResetDialogIfNeeded(passwordActivity, bool);
            // Kind 0 selects the reset-dialog check, and every other kind selects the
            // login-success handler.
            default:
                return PasswordActivity.handleLoginSuccess(passwordActivity, bool);
        }
    }
}
