/*
 * Dialog button listener that dismisses the clicked dialog whichever button was pressed.
 */
package com.sap.cloud.mobile.fiori.maps.search;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
