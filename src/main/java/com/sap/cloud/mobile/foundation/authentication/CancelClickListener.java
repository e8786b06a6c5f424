package com.sap.cloud.mobile.foundation.authentication;

import android.content.DialogInterface;

/**
 * This class implements an on-click listener that simply cancels the dialog.
 */
 public final class CancelClickListener implements DialogInterface.OnClickListener {
     /**
      * Cancels rather than dismisses, so any OnCancelListener on the dialog, such as
      * BasicAuthCancelListener, also runs.
      */
     @Override
     public final void onClick(DialogInterface dialog, int id) {
         dialog.cancel();
     }
}
