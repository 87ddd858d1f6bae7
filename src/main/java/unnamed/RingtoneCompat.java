package unnamed;

import android.media.Ringtone;

/** Ringtone features of Android 9 and later. */
public final class RingtoneCompat {
    private RingtoneCompat() {
    }

    public static void enableLooping(Ringtone ringtone) {
        ringtone.setLooping(true);
    }
}
