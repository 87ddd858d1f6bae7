package unnamed;

import com.velsatix.agribantu_field.MainActivity;

/**
 * Delivers on the UI thread, by mode: 0 sends a shift action to Dart on the shift channel's
 * "action" method, 1 sends an NFC error code on the NFC event channel.
 */
public final class ShiftActionRunnable implements Runnable {
    public final MainActivity activity;
    public final String value;
    public final int mode;

    public ShiftActionRunnable(MainActivity activity, String value, int mode) {
        this.activity = activity;
        this.value = value;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 0) {
            MethodChannelHelper channel = activity.shiftChannel;
            if (channel != null) {
                channel.invokeMethod("action", value, null);
            }
            return;
        }
        EventSink sink = activity.nfcEventSink;
        if (sink != null) {
            sink.error(value, null, null);
        }
    }
}
