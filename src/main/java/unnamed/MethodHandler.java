package unnamed;

/** Handles a message on a camera channel and answers through the given sink. */
public interface MethodHandler {
    void handle(Object message, ResultSink resultSink);
}
