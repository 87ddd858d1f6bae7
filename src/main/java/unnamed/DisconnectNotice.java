package unnamed;

/** Tells Dart that the printer link ended by itself; a replaced link ends silently. */
public final class DisconnectNotice implements Runnable {
    public final boolean stillCurrent;
    public final PrinterConnection connection;

    public DisconnectNotice(boolean stillCurrent, PrinterConnection connection) {
        this.stillCurrent = stillCurrent;
        this.connection = connection;
    }

    @Override
    public void run() {
        if (stillCurrent) {
            connection.socket = null;
            connection.channel.invokeMethod("onDisconnected", null, null);
        }
    }
}
