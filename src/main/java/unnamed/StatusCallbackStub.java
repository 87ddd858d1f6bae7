/*
 * Receives binder calls for the IStatusCallback interface. Transaction code 1 carries a Status,
 * which is read from the parcel and passed to onResult. Any other code is left unhandled and
 * returns false.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class StatusCallbackStub extends BinderStub {
    public StatusCallbackStub() {
        super("com.google.android.gms.common.api.internal.IStatusCallback", 0);
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply) {
        if (code == 1) {
            Status status = ParcelReader.readTypedObject(parcel, Status.CREATOR);
            ParcelReader.enforceNoDataAvail(parcel);
            onResult(status);
            return true;
        }
        return false;
    }

    public abstract void onResult(Status status);
}
