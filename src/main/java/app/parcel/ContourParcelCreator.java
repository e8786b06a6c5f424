/*
 * Rebuilds a ContourParcel by reading tagged fields up to the end offset taken from the object
 * header. Field 2 becomes the point array, field 3 the int, and any other id is skipped. An absent
 * field keeps its default: a null array or 0.
 */
package app.parcel;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ContourParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        PointF[] points = null;
        int value = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The char cast keeps only the low 16 bits of the header int, and only those bits are
            // compared against the field ids.
            char c = (char) readInt;
            if (c != 2) {
                if (c != 3) {
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                } else {
                    value = SafeParcelReader.readInt(parcel, readInt);
                }
            } else {
                points = SafeParcelReader.createTypedArray(parcel, readInt, PointF.CREATOR);
            }
        }
        // Confirms that reading stopped at the end offset taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new ContourParcel(points, value);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ContourParcel[i];
    }
}
