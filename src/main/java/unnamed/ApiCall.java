package unnamed;

/** A Play services API call: the features it needs and its method key. */
public final class ApiCall {
    public final Object features;
    public final int methodKey;

    public ApiCall(Object features, int methodKey) {
        this.features = features;
        this.methodKey = methodKey;
    }
}
