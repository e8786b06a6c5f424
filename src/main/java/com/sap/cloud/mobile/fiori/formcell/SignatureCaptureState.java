package com.sap.cloud.mobile.fiori.formcell;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

/**
 * Records the state of a signature cell.
 */
public final class SignatureCaptureState {
    /**
     * Both bitmaps may be null, for example before anything has been signed.
     */
    public boolean dirty;
    public boolean signed;
    @Nullable public Bitmap signatureBitmap;
    @Nullable public Bitmap thumbnailBitmap;

    /** Forgets the recorded state: not dirty, not signed, no bitmaps. */
    public void reset() {
        dirty = false;
        signed = false;
        signatureBitmap = null;
        thumbnailBitmap = null;
    }
}
