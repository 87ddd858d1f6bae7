package unnamed;

import android.app.Activity;

/** Lock-screen window behaviour of an activity (Android 8.1 and later). */
public final class WindowFlags {
    private WindowFlags() {
    }

    public static void showOverLockScreen(Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void turnScreenOn(Activity activity) {
        activity.setTurnScreenOn(true);
    }
}
