package unnamed;

public final class ResultDispatcher implements Runnable {
    public final int mode;
    public final StatusCallback callback;
    public final StatusSource source;

    public ResultDispatcher(StatusCallback callback, StatusCodes codes, StatusSource source, int mode) {
        this.mode = mode;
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
                int resultCode = StatusCodes.fromSource(this.source);
                this.callback.onResult(resultCode);
                return;
        }
    }
}
