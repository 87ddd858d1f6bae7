package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The receiving side of a remote interface: each incoming call goes to e by its code. */
public abstract class ks3 extends Binder implements IInterface {
    public ks3(String descriptor, int unused) {
        attachInterface(this, descriptor);
    }

    public abstract boolean e(int code, Parcel data, Parcel reply);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return e(code, data, reply);
    }
}
