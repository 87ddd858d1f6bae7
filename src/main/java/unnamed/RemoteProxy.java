package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/** The calling side of a remote interface: requests carry its descriptor. */
public class RemoteProxy implements IInterface, RemoteServiceHandle {
    public final IBinder remote;
    public final String descriptor;

    public RemoteProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public Parcel newRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Sends the request without waiting for a reply, then recycles it. */
    public void transactOneway(int code, Parcel data) {
        try {
            remote.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } catch (RemoteException e) {
            throw RemoteProxy.<RuntimeException>rethrow(e);
        } finally {
            data.recycle();
        }
    }

    // Rethrows the remote's failure unchanged, though the callers declare none.
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
