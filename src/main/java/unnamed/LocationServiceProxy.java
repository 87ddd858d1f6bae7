package unnamed;

import android.os.IBinder;

/** The calling side of the remote location service. */
public class LocationServiceProxy extends RemoteProxy {
    public LocationServiceProxy(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
