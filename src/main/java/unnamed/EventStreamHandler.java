/*
 * Routes a Dart stream's listen and cancel to the plugin or activity that owns it, chosen by kind.
 * For kinds 0 and 1, the sink is wrapped in a RelaySink tagged with the plugin's engineId and
 * stored in a static slot on TrailRelay under that object's lock. Kind 2 registers a log listener
 * with RemoteLogger and keeps it on the plugin, so that cancel can remove it. Kind 6 stores the
 * raw sink on the activity.
 */
package unnamed;

import com.velsatix.agribantu_field.MainActivity;
import com.velsatix.trail_relay.TrailRelayPlugin;

/**
 * Hands a Dart listener's event sink to its owner, chosen by `kind`: 0 location events, 1 activity
 * events and 2 log events of the plugin's attach named by `token`; 6 NFC text events.
 */
public final class EventStreamHandler implements EventChannelHelper.StreamHandler {
    public final Object owner;
    public final Object token;
    public final int kind;

    public EventStreamHandler(Object owner, int kind) {
        this(owner, null, kind);
    }

    public EventStreamHandler(Object owner, Object token, int kind) {
        this.owner = owner;
        this.token = token;
        this.kind = kind;
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        switch (kind) {
            case 0:
            case 1:
            case 2: {
                TrailRelayPlugin plugin = (TrailRelayPlugin) owner;
                // A listen from a stale attach is ignored, so its sink is never stored.
                if (!plugin.isActiveToken(token)) {
                    return;
                }
                if (kind == 2) {
                    CallbackHandler listener = new CallbackHandler(plugin, token, events, 4);
                    plugin.logListener = listener;
                    RemoteLogger.listeners.add(listener);
                    return;
                }
                // Locking TrailRelay.INSTANCE keeps this store atomic with the check-and-clear in
                // onCancel.
                synchronized (TrailRelay.INSTANCE) {
                    RelaySink sink = new RelaySink(events, plugin.engineId);
                    if (kind == 0) {
                        // A new listener replaces any earlier sink, even one that another engine
                        // set.
                        TrailRelay.locationSink = sink;
                    } else {
                        TrailRelay.activitySink = sink;
                    }
                }
                return;
            }
            case 6:
                ((MainActivity) owner).nfcEventSink = events;
                return;
            default:
                // Any kind other than 0, 1, 2 or 6 throws instead of dropping the sink.
                throw new IllegalStateException("Unknown stream kind " + kind);
        }
    }

    @Override
    public void onCancel(Object arguments) {
        switch (kind) {
            case 0:
            case 1:
            case 2: {
                TrailRelayPlugin plugin = (TrailRelayPlugin) owner;
                if (kind == 2) {
                    RemoteLogger.listeners.remove(plugin.logListener);
                    plugin.logListener = null;
                    return;
                }
                synchronized (TrailRelay.INSTANCE) {
                    RelaySink sink = kind == 0 ? TrailRelay.locationSink : TrailRelay.activitySink;
                    // Clears the slot only when this plugin's engine owns it, so one engine's
                    // cancel cannot drop a sink that another engine set later.
                    if (sink != null && plugin.engineId.equals(sink.ownerId)) {
                        if (kind == 0) {
                            TrailRelay.locationSink = null;
                        } else {
                            TrailRelay.activitySink = null;
                        }
                    }
                }
                return;
            }
            case 6:
                ((MainActivity) owner).nfcEventSink = null;
                return;
            default:
                throw new IllegalStateException("Unknown stream kind " + kind);
        }
    }
}
