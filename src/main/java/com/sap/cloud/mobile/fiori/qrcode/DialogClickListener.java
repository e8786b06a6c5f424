/*
 * Dialog button callback that holds a fragment, a target object and an integer kind, and routes
 * each click to a static handler chosen by kind. Kind 0 calls the QR reader's invisible-fragment
 * gallery error handler with an error dialog target, and any other kind calls the passcode
 * dialog's positive-click handler with a View target.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import android.content.DialogInterface;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.sap.cloud.mobile.foundation.authentication.ChooseCertificateActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener
{
    public final Fragment fragment;
    public final int kind;
    public final Object target;

    public DialogClickListener(Fragment fragment, Object target, int kind)
    {
        this.kind = kind;
        this.fragment = fragment;
        this.target = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        switch (this.kind)
        {
            case 0: QRCodeReaderScreen.InvisibleFragment.onEmptyErrorGalleryClick((QRCodeReaderScreen.InvisibleFragment) fragment, (QRErrorDialogFragment) target, dialog, which); break;
            default: ChooseCertificateActivity.DialogHelper.InputPasscodeDialogFragment.onPositiveClick(
                (ChooseCertificateActivity.DialogHelper.InputPasscodeDialogFragment) fragment, (View) target, dialog, which); break;
        }
    }
}
