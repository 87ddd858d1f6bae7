package unnamed;

/** Takes a channel message's answer. */
public interface ResultSink {
    void success(Object result);
}
