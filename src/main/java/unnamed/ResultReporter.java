package unnamed;

/** ResultTarget under the name its callers use. */
public final class ResultReporter extends ResultTarget {
    public ResultReporter(ResultCallback callback, int kind) {
        super(callback, kind);
    }
}
