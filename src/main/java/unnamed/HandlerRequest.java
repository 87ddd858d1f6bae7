package unnamed;

/** A request offered to a handler. */
public interface HandlerRequest {
}
