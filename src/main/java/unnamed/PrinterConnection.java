package unnamed;

import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.velsatix.agribantu_field.MainActivity;

/**
 * The Bluetooth printer link of the activity: its socket, the main-thread handler that the
 * connect-and-read loop posts to, and the permission request waiting for code 12033.
 */
public final class PrinterConnection {
    public final MainActivity activity;
    public final BinaryMessenger messenger;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public volatile BluetoothSocket socket;
    public PendingPermissionResult pendingPermissionResult;

    public PrinterConnection(MainActivity activity, BinaryMessenger messenger) {
        this.activity = activity;
        this.messenger = messenger;
    }
}
