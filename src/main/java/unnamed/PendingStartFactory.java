package unnamed;

/** Answers a start (21), a resume (22) or a break's end (23) once the service acquires locations. */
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
