package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.api.Status;

public abstract class nc1 extends ks3 {
    public nc1() {
        super("com.google.android.gms.common.api.internal.IStatusCallback", 0);
    }

    @Override
    public final boolean e(int i, Parcel parcel, Parcel reply) {
        if (i == 1) {
            Status status = (Status) ts3.a(parcel, Status.CREATOR);
            ts3.c(parcel);
            h(status);
            return true;
        }
        return false;
    }

    public abstract void h(Status status);
}
