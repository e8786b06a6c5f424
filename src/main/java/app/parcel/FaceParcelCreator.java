/*
 * Decodes a FaceParcel by walking tagged fields up to the header's end offset. Int fields, float
 * fields, a LandmarkParcel array and a ContourParcel array are each read with the matching
 * SafeParcelReader call, and unknown ids are skipped. Each field starts at a default, so an absent
 * field still yields a value. The result is built only after the loop, so fields may arrive in any
 * order, and a repeated id keeps its last value.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.vision.face.internal.client.FaceParcel;
import com.google.android.gms.vision.face.internal.client.LandmarkParcel;

public final class FaceParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        LandmarkParcel[] landmarks = null;
        int field1 = 0;
        ContourParcel[] contours = null;
        int field2 = 0;
        float field3 = 0.0f;
        float field4 = 0.0f;
        float field5 = 0.0f;
        float field6 = 0.0f;
        float field10 = 0.0f;
        float field11 = 0.0f;
        float field12 = 0.0f;
        // Fields 7, 8 and 14 default to Float.MAX_VALUE, the value this literal equals, rather
        // than 0 like the other floats.
        float field7 = 3.4028235E38f;
        float field8 = 3.4028235E38f;
        float field14 = 3.4028235E38f;
        // Field 15 defaults to -1 when absent.
        float field15 = -1.0f;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Char literals in the labels equal small ids: '\b' is 8, '\t' 9, '\n' 10, '\f' 12 and
            // '\r' 13, so the cases cover ids 1 through 15.
            switch ((char) readInt) {
                case 1:
                    field1 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    field2 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 3:
                    field3 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 4:
                    field4 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 5:
                    field5 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 6:
                    field6 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 7:
                    field7 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case '\b':
                    field8 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case '\t':
                    // Id 9 holds the landmark array, each element built by LandmarkParcel.CREATOR.
                    landmarks = SafeParcelReader.createTypedArray(parcel, readInt, LandmarkParcel.CREATOR);
                    break;
                case '\n':
                    field10 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 11:
                    field11 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case '\f':
                    field12 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case '\r':
                    // Id 13 holds the contour array; ContourParcel.CREATOR builds each element.
                    contours = SafeParcelReader.createTypedArray(parcel, readInt, ContourParcel.CREATOR);
                    break;
                case 14:
                    field14 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 15:
                    field15 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                default:
                    // Id 0 and ids above 15 end up here and are skipped.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Field 14 is passed ahead of the landmark array.
        return new FaceParcel(field1, field2, field3, field4, field5, field6, field7, field8, field14, landmarks, field10, field11, field12, contours, field15);
    }

    @Override
    public final Object[] newArray(int i) {
        return new FaceParcel[i];
    }
}
