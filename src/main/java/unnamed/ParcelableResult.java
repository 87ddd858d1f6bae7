package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableResult extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableResult> CREATOR = new ParcelCreators(7);

    public final int statusCode;
    public final ResultDetails details;

    public ParcelableResult(int statusCode, ResultDetails details) {
        this.statusCode = statusCode;
        this.details = details;
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        int header = ParcelWriter.beginHeader(20293, out);
        ParcelWriter.writeInt(out, 1, this.statusCode);
        ParcelWriter.writeParcelable(out, 2, this.details, flags);
        ParcelWriter.finishHeader(header, out);
    }
}
