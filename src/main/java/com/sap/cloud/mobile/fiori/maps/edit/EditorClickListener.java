/*
 * Click listener whose onClick does nothing with the clicked view.
 */
package com.sap.cloud.mobile.fiori.maps.edit;

import android.view.View;

public final class EditorClickListener implements View.OnClickListener {
    @Override
    public void onClick(View view) {
    }
}
