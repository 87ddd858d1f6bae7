package unnamed;

import android.bluetooth.BluetoothSocket;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the main thread, chosen by kind: for the printer's read loop, 5 hands received text to
 * Dart while the socket is still the link's and 6 runs a connect or disconnect notice; 10 tears
 * down a scheduled wake's channel and headless engine and tells the waiting worker.
 */
public final class DispatchTask implements Runnable {
    public final Object first;
    public final Object second;
    public final Object payload;
    public final int kind;

    public DispatchTask(Object first, Object second, Object payload, int kind) {
        this.first = first;
        this.second = second;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5: {
                PrinterConnection connection = (PrinterConnection) first;
                if (connection.socket == (BluetoothSocket) second) {
                    connection.channel.invokeMethod("onData", payload, null);
                }
                return;
            }
            case 10: {
                MethodChannelHelper channel = (MethodChannelHelper) ((Ref) first).value;
                if (channel != null) {
                    channel.setMethodCallHandler(null);
                }
                FlutterEngineBinding engine = (FlutterEngineBinding) ((Ref) second).value;
                if (engine != null) {
                    engine.destroy();
                }
                ((CountDownLatch) payload).countDown();
                return;
            }
            default:
                ((Runnable) payload).run();
        }
    }
}
