package com.sap.cloud.mobile.fiori.formcell;

import com.sap.epm.fpa.R;

import android.view.View;
import android.widget.CheckBox;

/**
 * A view listener used for controlling the check box used by filter form cell.
 * It only toggles the check box inside the clicked item view.
 */
public final class CheckBoxToggleListener implements View.OnClickListener {
    public CheckBoxToggleListener() {
    }
/**
  * Called when a view has been clicked.
  * @param view the view that was clicked
  */
    @Override
    public final void onClick(View view) {
        // Each item view must contain a check box with this id, or the click throws.
        final CheckBox checkBox = view.findViewById(R.id.fface_check_box);
        // Toggling the check box fires its checked-change listener, which updates the form cell
        // selection.
        checkBox.setChecked(!checkBox.isChecked());
    }
}
