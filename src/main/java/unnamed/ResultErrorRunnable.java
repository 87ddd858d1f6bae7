package unnamed;

/** Answers a target with an error: kind 1 an image that could not be decoded, 2 a recognition that failed. */
public final class ResultErrorRunnable implements Runnable {
    public final ResultTarget target;
    public final Exception exception;
    public final int kind;

    public ResultErrorRunnable(ResultTarget target, Exception exception, int kind) {
        this.target = target;
        this.exception = exception;
        this.kind = kind;
    }

    @Override
    public void run() {
        target.error(kind == 1 ? "image_decode_failed" : "recognition_failed", exception.getMessage());
    }
}
