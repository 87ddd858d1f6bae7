package unnamed;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/** Reads the arguments of a remote call from its parcel. */
public final class ParcelReader {
    private ParcelReader() {}

    /** Reads a value written with a presence flag: null when the flag is 0. */
    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    /** Fails when the call left data unread. */
    public static void enforceNoDataAvail(Parcel parcel) {
        int unread = parcel.dataAvail();
        if (unread > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
