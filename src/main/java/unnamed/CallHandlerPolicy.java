package unnamed;

/** Decides whether a request is handled. */
public interface CallHandlerPolicy {
    boolean canHandle(HandlerRequest request);
}
