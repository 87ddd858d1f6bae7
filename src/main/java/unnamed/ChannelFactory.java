/*
 * Builds the two notification channels and applies channel settings one call at a time.
 * breakChannel gives the low-importance break channel and create the high-importance session
 * expiry channel. Each setter applies one setting to the channel it is given: a description, a
 * badge, vibration, the default notification sound or public lockscreen visibility.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.media.AudioAttributes;
import android.provider.Settings;

/** Notification channels of the shift card and of the session expiry alerts. */
public final class ChannelFactory {
    private ChannelFactory() {
    }

    public static NotificationChannel breakChannel() {
        return new NotificationChannel("trail_relay_break", "Breaks", NotificationManager.IMPORTANCE_LOW);
    }

    /**
     * High importance lets expiry warnings make sound and show as heads-up notifications, which
     * the low-importance break channel does not.
     */
    public static NotificationChannel create() {
        return new NotificationChannel("trail_relay_session_expiry", "Work-session expiry", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setDescription(NotificationChannel channel) {
        channel.setDescription("Warnings before the work session reaches its safety limit");
    }

    public static void setBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void setVibration(NotificationChannel channel) {
        channel.enableVibration(true);
    }

    public static void setSound(NotificationChannel channel) {
        channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT).build());
    }

    public static void setLockscreen(NotificationChannel channel) {
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
    }
}
