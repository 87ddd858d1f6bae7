package unnamed;

/** Answers a resume (22) or a break's end (23) once the service acquires locations again. */
public final class PendingStartFactory implements ValueTransform {
    public final int kind;

    public PendingStartFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object result) {
        ((ResultCallback) result).success(null);
        return null;
    }
}
