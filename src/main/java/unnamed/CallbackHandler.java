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

    public CallbackHandler(SessionStore sessionStore, String first, String second, PreferenceKey third) {
        this.kind = 2;
        this.first = first;
        this.second = second;
        this.third = third;
    }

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
            case 0:
                TaskHandle taskHandle = (TaskHandle) obj2;
                CompletableSink completableSink = (CompletableSink) second;
                ValueTransform valueTransform = (ValueTransform) third;
                Throwable th = (Throwable) obj;
                if (th != null) {
                    if (th instanceof CancellationException) {
                        completableSink.cancel((CancellationException) th);
                    } else {
                        completableSink.fail(th);
                    }
                } else {
                    completableSink.complete(valueTransform.apply(taskHandle.getResult()));
                }
                unit = Unit.INSTANCE;
                return unit;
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
            case 2:
                String str = (String) obj2;
                String str2 = (String) second;
                PreferenceKey preferenceKey = (PreferenceKey) third;
                PreferenceMap preferenceMap = (PreferenceMap) obj;
                Long l = 0L;
                PreferenceKey preferenceKey3 = SessionStore.PAGE_COUNT;
                PreferenceKey preferenceKey4 = SessionStore.LAST_VISITED;
                String keyName = "";
                if (((String) PreferenceUtils.get(preferenceMap, preferenceKey4, "")).equals(str)) {
                    PreferenceKey preferenceKey2 = SessionStore.keyFor(preferenceMap, str);
                    if (preferenceKey2 != null && !preferenceKey2.name.equals(str2)) {
                        SessionStore.clearKey(preferenceMap, str);
                        HashSet hashSet = new HashSet((Collection) PreferenceUtils.get(preferenceMap, preferenceKey, new HashSet()));
                        hashSet.add(str);
                        preferenceMap.put(preferenceKey, hashSet);
                    }
                } else {
                    long longValue = (Long) PreferenceUtils.get(preferenceMap, preferenceKey3, l);
                    if (longValue + 1 == 30) {
                        // Limit reached: drop the smallest stored value
                        long longValue2 = (Long) PreferenceUtils.get(preferenceMap, preferenceKey3, l);
                        Set set2 = new HashSet();
                        String str3 = null;
                        for (Object element : preferenceMap.asMap().entrySet()) {
                            Map.Entry entry = (Map.Entry) element;
                            if (entry.getValue() instanceof Set) {
                                Set value = (Set) entry.getValue();
                                for (Object item : value) {
                                    String str4 = (String) item;
                                    if (str3 != null && str3.compareTo(str4) <= 0) {
                                        continue;
                                    }
                                    keyName = ((PreferenceKey) entry.getKey()).name;
                                    str3 = str4;
                                    set2 = value;
                                }
                            }
                        }
                        HashSet hashSet2 = new HashSet(set2);
                        hashSet2.remove(str3);
                        preferenceMap.put(new PreferenceKey(keyName), hashSet2);
                        longValue = longValue2 - 1;
                        preferenceMap.put(preferenceKey3, longValue);
                    }
                    HashSet hashSet3 = new HashSet((Collection) PreferenceUtils.get(preferenceMap, preferenceKey, new HashSet()));
                    hashSet3.add(str);
                    preferenceMap.put(preferenceKey, hashSet3);
                    preferenceMap.put(preferenceKey3, longValue + 1);
                    preferenceMap.put(preferenceKey4, str);
                }
                return null;
            case 3:
                ((BootHandler) obj2).handle((Payload) second, NetworkInfoProvider.get((Context) third));
                return (Void) obj;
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
