/*
 * Keeps the list picker cell's typeface in step with its value text. After each change it calls
 * updateTypeface, so an emptied field turns italic, and a filled one normal, whenever
 * displayValueStyle is nonzero.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.text.Editable;
import android.text.TextWatcher;

public final class TypefaceTextWatcher implements TextWatcher {
    public final ListPickerFormCell2 owner;

    public TypefaceTextWatcher(ListPickerFormCell2 owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        owner.updateTypeface();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
