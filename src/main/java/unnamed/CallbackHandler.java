package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.google.mlkit.vision.text.Text;
import com.velsatix.trail_relay.TrailRelayPlugin;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

import kotlin.Unit;

public final class CallbackHandler implements ValueTransform {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public CallbackHandler(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    @Override // unnamed.ValueTransform
    public final Object apply(Object obj) {
        Unit unit;
        Object third = this.third;
        Object second = this.second;
        int i3 = this.kind;
        Object obj2 = this.first;
        switch (i3) {
            case 1:
                TextRecognizerHelper textRecognizerHelper = (TextRecognizerHelper) obj2;
                Bitmap bitmap = (Bitmap) second;
                ResultTarget resultTarget = (ResultTarget) third;
                Text text = (Text) obj;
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
                unit = Unit.INSTANCE;
                return unit;
            default:
                TrailRelayPlugin trailRelayPlugin = (TrailRelayPlugin) obj2;
                EventSink eventSink = (EventSink) third;
                Map map2 = (Map) obj;
                map2.getClass();
                new Handler(Looper.getMainLooper()).post(new MapRunnable(trailRelayPlugin, second, eventSink, map2, 8));
                unit = Unit.INSTANCE;
                return unit;
        }
    }
}
