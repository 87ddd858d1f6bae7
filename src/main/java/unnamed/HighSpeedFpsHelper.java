package unnamed;

import android.hardware.camera2.params.StreamConfigurationMap;
import android.util.Range;
import android.util.Size;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;


public final class HighSpeedFpsHelper {
    public static final Range TARGET_FPS_RANGE;
    public final LazyValue lazyConfigMap;
    public final LazyValue lazyFpsRanges;
    public final LazyValue lazyRangeCache;
    public final LazyValue lazyStreamMap;
    public final CameraDeviceInfo owner;

    public HighSpeedFpsHelper(CameraDeviceInfo owner) {
        this.owner = owner;
        this.lazyStreamMap = new LazyValue(new LazyInitializer(this, 0));
        this.lazyFpsRanges = new LazyValue(new LazyInitializer(this, 1));
        this.lazyConfigMap = new LazyValue(new LazyInitializer(this, 2));
        this.lazyRangeCache = new LazyValue(new LazyInitializer(this, 3));
    }

    public static final List intersectLists(List lists) {
        if (lists.isEmpty()) {
            return SharedEmptyList.INSTANCE;
        } else {
            ArrayList common = CollectionOps.toArrayList((Collection) CollectionOps.first(lists));
            Iterator rest = CollectionOps.rest(lists).iterator();

            while (rest.hasNext()) {
                common.retainAll((List) rest.next());
            }

            return common;
        }
    }

    public final Range[] findCommonFpsRanges(List sizes) {
        int count = sizes.size();
        if (1 > count || count >= 3) {
            return null;
        } else if (CollectionOps.toList(CollectionOps.toSet(sizes)).size() != 1) {
            return null;
        } else {
            List ranges = this.queryHighSpeedRanges((Size) sizes.get(0));
            if (ranges.isEmpty()) {
                ranges = null;
            }

            if (ranges == null) {
                return null;
            } else {
                if (sizes.size() == 2) {
                    // Two streams: keep only fixed-rate ranges (lower == upper).
                    ArrayList fixedRanges = new ArrayList();
                    Iterator iterator = ranges.iterator();

                    while (iterator.hasNext()) {
                        Object item = iterator.next();
                        Range range = (Range) item;
                        if (Checks.areEqual(range.getLower(), range.getUpper())) {
                            fixedRanges.add(item);
                        }
                    }

                    ranges = fixedRanges;
                }

                return (Range[]) ranges.toArray(new Range[0]);
            }
        }
    }

    public final List queryHighSpeedRanges(Size size) {
        Object result;
        try {
            CameraConfigHolder holder = (CameraConfigHolder) this.lazyConfigMap.getValue();
            StreamConfigWrapper wrapper = holder.configWrapper;
            StreamConfigurationMap map = (StreamConfigurationMap) wrapper.configMap;
            result = Result.constructor_impl(map != null ? map.getHighSpeedVideoFpsRangesFor(size) : null);
        } catch (Throwable e) {
            result = Failures.createFailure(e);
        }

        Range[] ranges = (Range[]) (!Result.isFailure_impl(result) ? result : null);
        return ranges != null ? CollectionOps.toList(ArrayOps.asList(ranges)) : SharedEmptyList.INSTANCE;
    }

    static {
        TARGET_FPS_RANGE = new Range(120, 120);
    }
}
