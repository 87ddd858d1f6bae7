/*
 * Defines two notification channels, a default one and a high-importance alert one. Each is built
 * in separate create and configure steps that return or change a NotificationChannel without
 * registering it with the manager. ensureSupport throws below API 26, where NotificationChannel
 * does not exist, so callers check it before touching any of the other methods.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/** The app's notification channels: a default one and a high-importance alert one (API 26+). */
public final class ApiCompat {
    public static final String DEFAULT_CHANNEL_ID = "agribantu_field_default";
    public static final String ALERT_CHANNEL_ID = "agribantu_field_alerts";

    private ApiCompat() {
    }

    /** Notification channels exist only from API 26. */
    public static void ensureSupport() {
        if (Build.VERSION.SDK_INT < 26) {
            throw new UnsupportedOperationException("Notification channels need API 26");
        }
    }

    public static void verifyChannelSupport() {
        ensureSupport();
    }

    /**
     * Looks up only the default channel id. The manager returns null until a channel with that id
     * has been created.
     */
    public static NotificationChannel getNotificationChannel(NotificationManager manager) {
        return manager.getNotificationChannel(DEFAULT_CHANNEL_ID);
    }

    public static NotificationChannel createDefaultChannel() {
        return new NotificationChannel(DEFAULT_CHANNEL_ID, "General", NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static void configureChannel(NotificationChannel channel) {
        channel.setDescription("General notifications");
    }

    public static NotificationChannel createAlertChannel() {
        return new NotificationChannel(ALERT_CHANNEL_ID, "Alerts", NotificationManager.IMPORTANCE_HIGH);
    }

    public static void configureAlertChannel(NotificationChannel channel) {
        channel.setDescription("Urgent field alerts");
        // Vibration is enabled only on the alert channel; the default channel keeps the platform's
        // setting.
        channel.enableVibration(true);
    }

    public static void setChannelImportance(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
    }
}
