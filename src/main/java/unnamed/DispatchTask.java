package unnamed;

import android.bluetooth.BluetoothSocket;

/**
 * Runs on the main thread for the printer's read loop: kind 5 hands received text to Dart while
 * the socket is still the link's, kind 6 runs a connect or disconnect notice.
 */
public final class DispatchTask implements Runnable {
    public final PrinterConnection connection;
    public final BluetoothSocket socket;
    public final Object payload;
    public final int kind;

    public DispatchTask(PrinterConnection connection, BluetoothSocket socket, Object payload, int kind) {
        this.connection = connection;
        this.socket = socket;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 5) {
            if (connection.socket == socket) {
                connection.channel.invokeMethod("onData", payload, null);
            }
        } else {
            ((Runnable) payload).run();
        }
    }
}
