package unnamed;

public final class ResultDispatcher implements Runnable {
    public final int mode;
    public final StatusCallback callback;
    public final StatusSource source;

    public ResultDispatcher(StatusCallback callback, StatusCodes codes, StatusSource source, int i) {
        this.mode = i;
        this.callback = callback;
        this.source = source;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                int statusCode = StatusCodes.fromSource(this.source);
                this.callback.onStatus(statusCode);
                return;
            default:
                int res = StatusCodes.fromSource(this.source);
                this.callback.onResult(res);
                return;
        }
    }
}
