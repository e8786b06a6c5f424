package com.sap.cloud.mobile.fiori.formcell;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.Objects;

/**
 * This is a class that holds a duration value. It supports hours and minutes fields.
 */
public class Duration implements Parcelable, Serializable {

    public int hours;
    public int minutes;
    public String displayFormat;

    /**
     * Constructor
     *
     * @param hours the hours part of this duration.
     * @param minutes the minutes part of this duration.
     */
    public Duration(int hours, int minutes) {
        this.displayFormat = "%d Hrs %d Min";
        this.hours = hours;
        this.minutes = minutes;
    }

    /**
     * Constructor
     *
     * @param hours the hours part of this duration.
     * @param minutes the minutes part of this duration.
     * @param displayFormat the display format
     */
    public Duration(int hours, int minutes, String displayFormat) {
        // Sets the default format first, then overrides it with the given one, which may be null.
        this(hours, minutes);
        this.displayFormat = displayFormat;
    }

    /**
     * Checks if the given object represents this one.
     *
     * @param o the other object to check
     * @return true if equals. False otherwise.
     */
    @Override
    public final boolean equals(Object o) {
        // Comparing exact classes means a subclass instance never equals a Duration.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Duration that = (Duration) o;
        // displayFormat is ignored, so 1 h 30 min in two different formats count as equal.
        return hours == that.hours &&
                minutes == that.minutes;
    }

    /**
     * Returns the hash code of this object.
     *
     * @return the hash code of this object.
     */
    @Override
    public final int hashCode() {
        // Hashes the same two fields as equals, so equal durations share a hash.
        return Objects.hash(hours, minutes);
    }

    /**
     * Returns the displayed value of this duration.
     *
     * @return the displayed value of this duration.
     */
    @Override
    public final String toString() {
        // The format must take two integer arguments, hours then minutes; Duration(2, 5) gives "2
        // Hrs 5 Min" with the default format.
        return String.format(displayFormat, hours, minutes);
    }

    /**
     * This always returns 0.
     *
     * @return always 0.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Required method for Parcelable.
     *
     * @param parcel the parcelable instance
     * @param i required parameter for interface
     */
    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Writes hours, minutes, then format; createFromParcel must read them in this same order.
        parcel.writeInt(hours);
        parcel.writeInt(minutes);
        parcel.writeString(displayFormat);
    }

    public static final Parcelable.Creator<Duration> CREATOR = new Parcelable.Creator<Duration>() {
        public Duration createFromParcel(Parcel pc) {
            // The empty constructor sets the default displayFormat, which is then replaced by the one read from the parcel.
            Duration durationObject = new Duration();
            durationObject.hours =  pc.readInt();
            durationObject.minutes =  pc.readInt();
            durationObject.displayFormat =  pc.readString();
            return durationObject;
        }
        public Duration[] newArray(int size) {
            return new Duration[size];
        }
    };

    // empty constructor, also used by the Parcelable creator
    public Duration() {
        this(0, 0);
    }
}
