package unnamed;

import com.velsatix.agribantu_field.MainActivity;

/** Hands a Dart listener's event sink to the activity; kind 4 serves live OCR events. */
public final class OcrStreamRouter implements EventChannelHelper.StreamHandler {
    public final MainActivity activity;
    public final int kind;

    public OcrStreamRouter(MainActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onListen(Object arguments, EventSink events) {
        activity.ocrEventSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        activity.ocrEventSink = null;
    }
}
