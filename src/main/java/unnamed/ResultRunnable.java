package unnamed;

/** Answers a target with a value on the thread that runs it. */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final ResultTarget target;
    public final Object value;

    public ResultRunnable(int kind, ResultTarget target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public void run() {
        target.success(value);
    }
}
