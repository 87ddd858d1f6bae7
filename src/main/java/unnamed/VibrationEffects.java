package unnamed;

import android.os.VibrationEffect;

/** Vibration effects of Android 8 and later. */
public final class VibrationEffects {
    private VibrationEffects() {
    }

    /** The pattern played once. */
    public static VibrationEffect createWaveform(long[] pattern) {
        return VibrationEffect.createWaveform(pattern, -1);
    }
}
