/*
 * Bridges a Dart method channel to one Bluetooth RFCOMM socket, which is held in a volatile field.
 * connect builds a new socket, closes the previous one, stores the new one and hands it to a
 * BackgroundTask on a fresh thread; write and disconnect act on whichever socket is current.
 * requestPermission holds its result until the permission request is answered. closeSocket clears
 * the field before closing the socket, so code that compares the field with its own socket can
 * tell it was replaced.
 */
package unnamed;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.velsatix.agribantu_field.MainActivity;

import java.io.IOException;
import java.util.UUID;

/**
 * The Bluetooth printer link of the activity, served on channel
 * "com.velsatix.agribantu_field/bluetooth_printer": requestPermission, connect (a serial-port
 * socket to the device address), write and disconnect. Text the printer sends comes back to Dart
 * as "onData", the end of the link as "onDisconnected". Its socket is read by the
 * connect-and-read loop, which posts to the main-thread handler.
 */
public final class PrinterConnection implements MethodCallHandler {
    /** The serial port profile's service UUID. */
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final MainActivity activity;
    public final BinaryMessenger messenger;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final MethodChannelHelper channel;
    /**
     * Volatile because connect and closeSocket change it while the printer-link thread runs; null
     * means there is no link.
     */
    public volatile BluetoothSocket socket;
    /**
     * Set only by requestPermission on API 31 and above; a second request made before the first is
     * answered replaces the earlier result.
     */
    public PendingPermissionResult pendingPermissionResult;

    public PrinterConnection(MainActivity activity, BinaryMessenger messenger) {
        this.activity = activity;
        this.messenger = messenger;
        channel = new MethodChannelHelper(messenger, "com.velsatix.agribantu_field/bluetooth_printer");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, ResultCallback result) {
        switch (call.method) {
            case "requestPermission":
                // Below API 31, Bluetooth connect is not a runtime permission, so the call
                // succeeds at once with null.
                if (Build.VERSION.SDK_INT < 31) {
                    result.success(null);
                    return;
                }
                pendingPermissionResult = result;
                // The result is not answered here; it waits in pendingPermissionResult under
                // request code 12033.
                activity.requestPermissions(new String[]{Manifest.permission.BLUETOOTH_CONNECT}, 12033);
                return;
            case "connect": {
                String address = (String) call.argument("address");
                BluetoothManager manager = activity.getSystemService(BluetoothManager.class);
                BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
                // checkBluetoothAddress needs upper-case colon form such as 00:11:22:AA:BB:CC, so
                // lower-case hex is rejected. A device with no Bluetooth adapter gets the same
                // invalid_argument error.
                if (address == null || adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
                    result.error("invalid_argument", "a Bluetooth address is required", null);
                    return;
                }
                BluetoothSocket next;
                try {
                    // Creating the socket does not connect it. A SecurityException, such as one
                    // thrown without BLUETOOTH_CONNECT, becomes connect_failed.
                    next = adapter.getRemoteDevice(address).createRfcommSocketToServiceRecord(SERIAL_PORT);
                } catch (IOException | SecurityException e) {
                    result.error("connect_failed", e.getMessage(), null);
                    return;
                }
                // The old link is closed only after the new socket exists, so a failed create
                // leaves the current link in place. The field is set before the thread starts.
                closeSocket();
                socket = next;
                BackgroundTask task = new BackgroundTask(this, next, result, 3);
                // connect's result is passed to the task and is not answered in this method.
                new Thread(() -> task.execute(), "printer-link").start();
                return;
            }
            case "write": {
                String text = (String) call.argument("text");
                // Read once into a local, so a concurrent closeSocket cannot null the field
                // between the check and the write.
                BluetoothSocket current = socket;
                if (text == null || current == null) {
                    result.error("not_connected", "no printer link", null);
                    return;
                }
                try {
                    // The whole text is encoded with TextCharsets.DEFAULT and flushed before
                    // success. An IOException answers write_failed and leaves the socket in place.
                    current.getOutputStream().write(text.getBytes(TextCharsets.DEFAULT));
                    current.getOutputStream().flush();
                    result.success(null);
                } catch (IOException e) {
                    result.error("write_failed", e.getMessage(), null);
                }
                return;
            }
            case "disconnect":
                // Succeeds even when nothing is connected.
                closeSocket();
                result.success(null);
                return;
            default:
                result.notImplemented();
        }
    }

    /** Forgets the socket before closing it, so the read loop ends as replaced. */
    public void closeSocket() {
        BluetoothSocket current = socket;
        socket = null;
        if (current != null) {
            try {
                current.close();
            } catch (IOException ignored) {
                // The socket is discarded either way.
            }
        }
    }
}
