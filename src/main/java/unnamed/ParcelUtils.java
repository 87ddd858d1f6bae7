package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Writes the arguments of a remote call. */
public final class ParcelUtils {
    private ParcelUtils() {}

    /** Writes a value behind a presence flag: 0 for null, else 1 and the value. */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
