package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/** Writes a parcelable's numbered fields in the safe-parcel layout. */
public final class ParcelWriter {
    private ParcelWriter() {}

    /** Starts an object; {@code header} is the object header id (20293). */
    public static int beginHeader(int header, Parcel out) {
        return SafeParcelWriter.beginObjectHeader(out);
    }

    public static void writeInt(Parcel out, int id, int value) {
        SafeParcelWriter.writeInt(out, id, value);
    }

    public static void writeParcelable(Parcel out, int id, Parcelable value, int flags) {
        SafeParcelWriter.writeParcelable(out, id, value, flags, false);
    }

    public static void finishHeader(int start, Parcel out) {
        SafeParcelWriter.finishObjectHeader(out, start);
    }
}
