/*
 * Works as a mutable builder: callers set features and methodKey on it, then build copies both
 * into a new ApiCall.
 */
package unnamed;

/** Builds Play services API call descriptions. */
public final class ApiCallFactory {
    public Object features;
    public int methodKey;

    private ApiCallFactory() {
    }

    public static ApiCallFactory newBuilder() {
        return new ApiCallFactory();
    }

    public ApiCall build() {
        return new ApiCall(features, methodKey);
    }
}
