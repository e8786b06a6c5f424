/*
 * Function adapter that passes the applied list to one of two static handlers picked by an integer
 * kind. Kind 0 decodes through the QR reader fragment with a Bitmap, and any other kind updates
 * catalog links with an activity and a binding.
 */
package com.sap.cloud.mobile.fiori.qrcode;

import android.graphics.Bitmap;

import app.databinding.CatalogFragmentBinding;

import com.sap.sac.catalog.details.CatalogDetailsActivity;

import functions.Function;

import java.util.List;

public final class ListResultFunction implements Function
{
    public final Object arg;
    public final Object owner;
    public final int kind;

    public ListResultFunction(Object owner, int kind, Object arg)
    {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public Object apply(Object t)
    {
        switch (this.kind)
        {
            case 0: return QRCodeReaderScreen.InvisibleFragment.handleDecodeResult((QRCodeReaderScreen.InvisibleFragment) owner, (Bitmap) arg, (List) t);
            default: return CatalogDetailsActivity.updateOtherLinks((CatalogDetailsActivity)
                owner, (CatalogFragmentBinding) arg, (List) t);
        }
    }
}
