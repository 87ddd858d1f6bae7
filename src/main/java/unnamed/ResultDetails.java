package unnamed;

import android.os.Parcel;

/** The details part of a ParcelableResult; it carries no fields of its own. */
public final class ResultDetails extends AbstractParcelable {
    public static final Creator<ResultDetails> CREATOR = new ParcelCreators(8);

    @Override
    public void writeToParcel(Parcel out, int flags) {
        ParcelWriter.finishHeader(ParcelWriter.beginHeader(20293, out), out);
    }
}
