/*
 * Holds an array of points and one int and writes them in the tagged-field layout that
 * ContourParcelCreator reads back. CREATOR connects the two for Android's Parcelable machinery.
 */
package app.parcel;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.mlkit_vision_barcode.ParcelWriter;

import app.base.ParcelBase;

public final class ContourParcel extends ParcelBase {
    public static final Parcelable.Creator<ContourParcel> CREATOR = new ContourParcelCreator();
    public final PointF[] points;
    public final int value;

    public ContourParcel(PointF[] points, int value) {
        this.points = points;
        this.value = value;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position marks the object header; finishObjectHeader fills in the length
        // later, which gives the reader its end offset.
        int headerPosition = ParcelWriter.beginObjectHeader(parcel, 20293);
        ParcelWriter.writeTypedArray(parcel, 2, points, i);
        // Declares field 3 with a 4-byte payload, matching the single int written next.
        ParcelWriter.writeHeader(parcel, 3, 4);
        parcel.writeInt(value);
        ParcelWriter.finishObjectHeader(parcel, headerPosition);
    }
}
