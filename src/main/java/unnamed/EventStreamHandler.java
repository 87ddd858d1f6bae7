package unnamed;

import com.velsatix.agribantu_field.MainActivity;

/** Hands a Dart listener's event sink to its owner, chosen by `kind`; kind 6 serves NFC text events. */
public final class EventStreamHandler implements EventChannelHelper.StreamHandler {
    public final Object owner;
    public final int kind;

    public EventStreamHandler(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        switch (kind) {
            case 6:
                ((MainActivity) owner).nfcEventSink = events;
                return;
            default:
                throw new IllegalStateException("Unknown stream kind " + kind);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        switch (kind) {
            case 6:
                ((MainActivity) owner).nfcEventSink = null;
                return;
            default:
                throw new IllegalStateException("Unknown stream kind " + kind);
        }
    }
}
