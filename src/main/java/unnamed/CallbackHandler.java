package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.mlkit.vision.text.Text;
import com.velsatix.trail_relay.TrailRelayPlugin;

import java.util.Map;

import kotlin.Unit;

public final class CallbackHandler implements ValueTransform {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CallbackHandler(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override // unnamed.ValueTransform
    public final Object apply(Object value) {
        switch (this.kind) {
            case 1:
                TextRecognizerHelper textRecognizerHelper = (TextRecognizerHelper) this.first;
                Bitmap bitmap = (Bitmap) this.second;
                ResultTarget resultTarget = (ResultTarget) this.third;
                Text text = (Text) value;
                try {
                    text.getClass();
                    int width = bitmap.getWidth();
                    int height = bitmap.getHeight();
                    textRecognizerHelper.getClass();
                    Map map = TextRecognizerHelper.buildResultMap(text, width, height);
                    textRecognizerHelper.mainHandler.post(new ResultRunnable(12, resultTarget, map));
                } finally {
                    bitmap.recycle();
                }
                return Unit.INSTANCE;
            default:
                TrailRelayPlugin trailRelayPlugin = (TrailRelayPlugin) this.first;
                EventSink eventSink = (EventSink) this.third;
                Map event = (Map) value;
                event.getClass();
                new Handler(Looper.getMainLooper()).post(new MapRunnable(trailRelayPlugin, this.second, eventSink, event, 8));
                return Unit.INSTANCE;
        }
    }
}
