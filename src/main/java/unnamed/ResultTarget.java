package unnamed;

/** Answers a method call's result callback; `kind` tells whether it carries the success or the error. */
public class ResultTarget {
    public final ResultCallback callback;
    public final int kind;

    public ResultTarget(ResultCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    public void success(Object result) {
        callback.success(result);
    }

    public void error(String code, String message) {
        callback.error(code, message, null);
    }
}
