package com.sap.cloud.mobile.foundation.authentication;

import android.content.DialogInterface;

/**
 * This class implements an onCancel listener passed to the builder for the user
 * credential entry dialog box.
 *
 */

public final class BasicAuthCancelListener implements DialogInterface.OnCancelListener {
     public final BasicAuthActivity activity;

     public BasicAuthCancelListener(BasicAuthActivity activity) { this.activity = activity; }

     /**
      * Cancelling the dialog reports null username and password, which the activity receives as no
      * credentials.
      */
     @Override public final void onCancel(DialogInterface arg0) {
         BasicAuthActivity.sendCredentials(activity, null, null);
     }
}
