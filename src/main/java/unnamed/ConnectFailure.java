package unnamed;

/** Answers a printer connect that failed: kind 0 the link could not be made, 1 the permission is missing. */
public final class ConnectFailure implements Runnable {
    public final ResultCallback result;
    public final int kind;

    public ConnectFailure(ResultCallback result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            result.error("permission_denied", "BLUETOOTH_CONNECT is not granted", null);
        } else {
            result.error("connect_failed", "Unable to connect to the printer", null);
        }
    }
}
