package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.StreamConfigurationMap;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.jvm.functions.Function0;

/**
 * Computes a HighSpeedFpsHelper's lazy values: kind 0 the stream configuration map, 1 the
 * high-speed frame rate ranges, 2 the configuration holder, 3 an empty cache of ranges by size.
 */
public final class LazyInitializer implements Function0 {
    public final HighSpeedFpsHelper helper;
    public final int kind;

    public LazyInitializer(HighSpeedFpsHelper helper, int kind) {
        this.helper = helper;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return helper.owner.characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
            case 1: {
                StreamConfigurationMap map = (StreamConfigurationMap) helper.lazyStreamMap.getValue();
                return map != null ? Arrays.asList(map.getHighSpeedVideoFpsRanges()) : SharedEmptyList.INSTANCE;
            }
            case 2:
                return new CameraConfigHolder(new StreamConfigWrapper(helper.lazyStreamMap.getValue()));
            default:
                return new HashMap();
        }
    }
}
