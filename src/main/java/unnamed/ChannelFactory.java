package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;

/** Notification channels of the shift card. */
public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static NotificationChannel breakChannel() {
        return new NotificationChannel("trail_relay_break", "Breaks", NotificationManager.IMPORTANCE_LOW);
    }
}
