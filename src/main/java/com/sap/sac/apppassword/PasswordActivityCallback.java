/*
 * Forwards one value to a PasswordActivity handler chosen by kind. Kind 0 takes an error Pair,
 * kind 1 takes a Boolean finish request, and any other kind takes a Boolean that controls showing
 * content.
 */
package com.sap.sac.apppassword;

import kotlin.Pair;

public final class PasswordActivityCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final PasswordActivity activity;

    public PasswordActivityCallback(PasswordActivity passwordActivity, int kind) {
        this.kind = kind;
        this.activity = passwordActivity;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        PasswordActivity passwordActivity = this.activity;
        switch (kind) {
            case 0:
                return PasswordActivity.handleErrorMessage(passwordActivity, (Pair) value);
            case 1:
                return PasswordActivity.handleFinishRequest(passwordActivity, (Boolean) value);
            // Kinds above 1 and negative kinds all land here, so the value must be a Boolean.
            default:
                return PasswordActivity.showContent(passwordActivity, (Boolean) value);
        }
    }
}
