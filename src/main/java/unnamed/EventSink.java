/*
 * Receives one listener's stream events, error events and end-of-stream signal.
 */
package unnamed;

public interface EventSink {
    void success(Object event);

    void error(String code, String message, Object details);

    void endOfStream();
}
