package unnamed;

import java.util.Map;

/** Receives each event that RemoteLogger records. */
public interface LogSink {
    void onEvent(Map event);
}
