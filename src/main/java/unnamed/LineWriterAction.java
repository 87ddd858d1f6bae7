package unnamed;

import android.app.Activity;

import com.velsatix.agribantu_field.MainActivity;

import java.util.Map;

/** Emits an event, chosen by `kind`; kind 5 sends it to the live OCR event sink on the UI thread. */
public final class LineWriterAction {
    public final Object target;
    public final int kind;

    public LineWriterAction(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    public void emit(Map event) {
        switch (kind) {
            case 5: {
                MainActivity activity = (MainActivity) target;
                ((Activity) activity).runOnUiThread(() -> {
                    EventSink sink = activity.ocrEventSink;
                    if (sink != null) {
                        sink.success(event);
                    }
                });
                return;
            }
            default:
                throw new IllegalStateException("Unknown emit kind " + kind);
        }
    }
}
