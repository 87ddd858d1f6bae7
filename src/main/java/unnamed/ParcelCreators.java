/*
 * Rebuilds a ParcelableResult for kind 7, or a ResultDetails for any other kind, from a
 * safe-parcel. It walks the numbered fields up to the object's end. For kind 7, field 1 becomes
 * the status code and field 2 the nested ResultDetails, and every other field is skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/** Reads the safe-parcel types back: kind 7 a ParcelableResult, 8 a ResultDetails. */
public final class ParcelCreators implements Parcelable.Creator {
    public final int kind;

    public ParcelCreators(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel in) {
        // Reads the object header and returns the position where this object's fields end.
        int end = SafeParcelReader.validateObjectHeader(in);
        int statusCode = 0;
        ResultDetails details = null;
        // Fields may arrive in any order; each is dispatched by its id.
        while (in.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(in);
            int id = SafeParcelReader.getFieldId(header);
            if (kind == 7 && id == 1) {
                statusCode = SafeParcelReader.readInt(in, header);
            } else if (kind == 7 && id == 2) {
                details = SafeParcelReader.createParcelable(in, header, ResultDetails.CREATOR);
            } else {
                // Unknown ids are skipped by their declared size, so extra fields do not break
                // reading. For kinds other than 7, every field is skipped.
                SafeParcelReader.skipUnknownField(in, header);
            }
        }
        // Fails when reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(in, end);
        return kind == 7 ? new ParcelableResult(statusCode, details) : new ResultDetails();
    }

    @Override
    public Object[] newArray(int size) {
        // The array type follows the same kind split as createFromParcel.
        return kind == 7 ? new ParcelableResult[size] : new ResultDetails[size];
    }
}
