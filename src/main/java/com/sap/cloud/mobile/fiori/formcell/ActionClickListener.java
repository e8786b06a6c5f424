/*
 * Handles a click by finding the FragmentActivity behind the clicked view, hiding the soft
 * keyboard, and showing a QR code reader dialog whose result is written into the cell's
 * valueEditText.
 */
package com.sap.cloud.mobile.fiori.formcell;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sap.cloud.mobile.fiori.qrcode.QRCodeConfig;
import com.sap.cloud.mobile.fiori.qrcode.QRCodeReaderDialogFragment;

import app.avatar.ContextUtils;

/**
 * Click on the barcode icon of a {@link SimplePropertyFormCell} (kind 0): opens the QR code reader
 * dialog, whose scanned text becomes the cell's value.
 */
public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final SimplePropertyFormCell cell;

    public ActionClickListener(int kind, SimplePropertyFormCell cell) {
        this.kind = kind;
        this.cell = cell;
    }

    @Override
    public void onClick(View view) {
        // The click is ignored unless the view's context resolves to a FragmentActivity.
        Activity activity = ContextUtils.findActivity(view.getContext());
        if (activity instanceof FragmentActivity) {
            // The soft keyboard is hidden only when some view has focus, since its window token is
            // required.
            View currentView = activity.getCurrentFocus();
            if (currentView != null) {
                // hideSoftInputFromWindow with flags 0 hides the keyboard however it was shown.
                InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
            }
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            // A default QRCodeConfig, so the reader gets no custom settings here.
            QRCodeConfig config = new QRCodeConfig();
            // The method reference binds to the cell's valueEditText as it is now, so the scanned
            // text replaces the whole content of that field.
            QRCodeReaderDialogFragment frag = QRCodeReaderDialogFragment.newInstance(config, cell.valueEditText::setText);
            // Shown under QRCodeReaderDialogFragment.TAG, so the fragment manager can find it
            // again by that tag.
            frag.show(fm, QRCodeReaderDialogFragment.TAG);
        }
    }
}
