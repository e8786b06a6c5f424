/*
 * Dispatches one value to a ChangePasswordFragment handler by kind: kind 0 expects a Boolean for
 * the reset dialog, and any other kind expects a SACKeyboardTriggerListener.Status.
 */
package com.sap.sac.apppassword;

import com.sap.sac.utils.SACKeyboardTriggerListener;

public final class ChangePasswordKeyboardCallback implements kotlin.jvm.functions.Function1<Object, Object> {
    public final int kind;
    public final ChangePasswordFragment fragment;

    public ChangePasswordKeyboardCallback(ChangePasswordFragment changePasswordFragment, int kind) {
        this.kind = kind;
        this.fragment = changePasswordFragment;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        ChangePasswordFragment changePasswordFragment = this.fragment;
        switch (kind) {
            case 0:
                return ChangePasswordFragment.showResetDialog(changePasswordFragment, (Boolean) value);
            default:
                // The cast here depends on the kind, so the caller must pair each kind with the
                // matching value type; a Boolean sent to kind 1 throws ClassCastException.
                return ChangePasswordFragment.onKeyboardStatusChanged(changePasswordFragment, (SACKeyboardTriggerListener.Status) value);
        }
    }
}
