/*
 * Binder base class that attaches itself as the local interface for its descriptor and sends user
 * transaction codes on to dispatchTransaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The receiving side of a remote interface: each incoming call goes to dispatchTransaction by its code. */
public abstract class BinderStub extends Binder implements IInterface {
    public BinderStub(String descriptor, int unused) {
        attachInterface(this, descriptor);
    }

    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply);

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above LAST_CALL_TRANSACTION are system transactions, such as interface queries and
        // dumps, so the Binder base class handles them.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException unless the caller first wrote this same descriptor, so a parcel
        // meant for another interface never reaches dispatchTransaction.
        data.enforceInterface(getInterfaceDescriptor());
        return dispatchTransaction(code, data, reply);
    }
}
