/*
 * Reads a LandmarkParcel from tagged fields up to the header's end offset. Ids 1 and 4 are ints, 2
 * and 3 are floats, and any other id is skipped. An absent field stays 0, and the four values go
 * to the constructor in id order.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

public final class LandmarkParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int field1 = 0;
        float field2 = 0.0f;
        float field3 = 0.0f;
        int field4 = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The nested tests act as a switch: id 3, for example, fails c != 3 and so lands in
            // the float branch for field3; id 5 passes every test and is skipped.
            char c = (char) readInt;
            if (c != 1) {
                if (c != 2) {
                    if (c != 3) {
                        if (c != 4) {
                            SafeParcelReader.skipUnknownField(parcel, readInt);
                        } else {
                            field4 = SafeParcelReader.readInt(parcel, readInt);
                        }
                    } else {
                        field3 = SafeParcelReader.readFloat(parcel, readInt);
                    }
                } else {
                    field2 = SafeParcelReader.readFloat(parcel, readInt);
                }
            } else {
                field1 = SafeParcelReader.readInt(parcel, readInt);
            }
        }
        // Checks that reading ended at the header's end offset before the object is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new LandmarkParcel(field1, field2, field3, field4);
    }

    @Override
    public final Object[] newArray(int i) {
        return new LandmarkParcel[i];
    }
}
