/*
 * Passes a Boolean to one of two ChangePasswordFragment handlers chosen by kind and returns the
 * result, acting as a Kotlin one-argument function.
 */
package com.sap.sac.apppassword;

public final class ChangePasswordCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final ChangePasswordFragment fragment;

    public ChangePasswordCallback(ChangePasswordFragment changePasswordFragment, int kind) {
        this.kind = kind;
        this.fragment = changePasswordFragment;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        ChangePasswordFragment changePasswordFragment = this.fragment;
        // The cast comes before dispatch, so a non-Boolean value fails for both kinds.
        Boolean bool = (Boolean) value;
        switch (kind) {
            case 0:
                return ChangePasswordFragment.navigateBackOnSuccess(changePasswordFragment, bool);
            // Any kind other than 0 reaches the keyboard-visibility handler.
            default:
                return ChangePasswordFragment.handleKeyboardVisibility(changePasswordFragment, bool);
        }
    }
}
