package unnamed;

import android.app.Activity;

import com.velsatix.agribantu_field.MainActivity;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Emits an event, chosen by `kind`; kind 5 sends it to the live OCR event sink on the UI thread.
 * As a function, kind 20 logs why activity recognition of the generation in `target` failed.
 */
public final class LineWriterAction implements Function1<Object, Unit> {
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

    @Override
    public Unit invoke(Object error) {
        RemoteLogger.log(LogLevel.WARNING, "ACTIVITY", "Activity recognition registration failed", "activity_registration_failed",
                MapUtil.mapOf(new JsonField("generation", target), new JsonField("error", error)), null);
        return Unit.INSTANCE;
    }
}
