package unnamed;

import android.os.Handler;
import android.os.Looper;

/** A Dart event sink that events are sent to on the main thread, from any thread. */
public final class RelaySink {
    public final EventSink events;
    public final String ownerId;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public RelaySink(EventSink events, String ownerId) {
        this.events = events;
        this.ownerId = ownerId;
    }

    public void send(Object event) {
        handler.post(() -> events.success(event));
    }
}
