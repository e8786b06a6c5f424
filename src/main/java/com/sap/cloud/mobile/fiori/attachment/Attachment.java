/*
 * Describes one attachment for the cell and can travel through a Parcel. The Parcel constructor
 * and writeToParcel must handle the fields in the same order: name, uri, mimeType, thumbnailUri,
 * iconRes, caption. A new field has to be added at the same place in both.
 */
package com.sap.cloud.mobile.fiori.attachment;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

/**
 * An attachment of an {@link AttachmentFormCell}: the file's name, location and MIME type, and
 * what shows it in the cell (a thumbnail for images, else an icon; -1 for no icon yet).
 */
public class Attachment implements Parcelable {
    public String name;
    public Uri uri;
    public String mimeType;
    public Uri thumbnailUri;
    public int iconRes = -1;
    /** Optional second line under the name. */
    public CharSequence caption;

    public Attachment() {
    }

    protected Attachment(Parcel in) {
        name = in.readString();
        uri = in.readParcelable(Uri.class.getClassLoader());
        mimeType = in.readString();
        thumbnailUri = in.readParcelable(Uri.class.getClassLoader());
        iconRes = in.readInt();
        // The caption comes back as a plain String, so any styling spans it carried are lost in
        // the round trip.
        caption = in.readString();
    }

    public void setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
    }

    /** True when the attachment shows an icon rather than a thumbnail. */
    public boolean isIcon() {
        // Depends only on thumbnailUri; iconRes may still be -1 when this returns true.
        return thumbnailUri == null;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeParcelable(uri, flags);
        dest.writeString(mimeType);
        dest.writeParcelable(thumbnailUri, flags);
        dest.writeInt(iconRes);
        // Written as a String because writeString takes no CharSequence; a null caption stays
        // null.
        dest.writeString(caption == null ? null : caption.toString());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
        @Override
        public Attachment createFromParcel(Parcel in) {
            return new Attachment(in);
        }

        @Override
        public Attachment[] newArray(int size) {
            return new Attachment[size];
        }
    };
}
