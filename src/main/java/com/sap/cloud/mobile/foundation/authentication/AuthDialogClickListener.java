/*
 * Dialog button listener whose behavior is chosen by the integer type passed at construction. The
 * owner and target fields are untyped, so each is cast to the class that type expects, and a
 * mismatch fails with ClassCastException on click.
 */
package com.sap.cloud.mobile.foundation.authentication;

import com.sap.epm.fpa.R;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.widget.EditText;

import androidx.core.util.Supplier;

public final class AuthDialogClickListener implements DialogInterface.OnClickListener {
    public final int type;
    public final Object owner;
    public final Object target;

    public AuthDialogClickListener(Object owner, int type, Object target) {
        this.type = type;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // type 0 needs a View owner and an HttpAuthHandler target; type 1 a DialogController and
        // an Activity; other types a DialogController and Supplier.
        switch (type) {
            case 0:
                View view = (View) owner;
                // Only the username is trimmed of leading and trailing spaces; the password is
                // passed as typed.
                String username = ((EditText) view.findViewById(R.id.username)).getText().toString().trim();
                String password = ((EditText) view.findViewById(R.id.password)).getText().toString();
                ((HttpAuthHandler) target).proceed(username, password);
                return;
            case 1:
                // This branch dismisses the dialog before the action runs and then removes the
                // activity's whole task; the default branch runs the action first and dismisses
                // afterwards.
                dialogInterface.dismiss();
                ((DialogController) owner).action.invoke();
                ((Activity) target).finishAndRemoveTask();
                return;
            default:
                ((DialogController) owner).action.invoke();
                dialogInterface.dismiss();
                ((Supplier) target).get();
                return;
        }
    }
}
