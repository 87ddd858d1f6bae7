package unnamed;

/** A request whose state is observed, such as a method call. */
public interface InvocationRequest {
}
