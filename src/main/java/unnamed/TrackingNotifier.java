/*
 * Sets up the low-importance tracking channel. It also posts and cancels a high-importance
 * attention notification whose tap opens the app's launch activity. Channel setup is split into
 * three static steps: creating the channel, hiding its badge and making it public on the lock
 * screen. show and cancel share ATTENTION_NOTIFICATION_ID, so cancel removes what show posted.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velsatix.agribantu_field.R;

/**
 * The tracking notification's channel, and the attention notification (8827) that asks the user
 * to open the app when tracking cannot go on by itself.
 */
public final class TrackingNotifier {
    public static final int ATTENTION_NOTIFICATION_ID = 8827;

    private TrackingNotifier() {
    }

    public static NotificationChannel createChannel() {
        return new NotificationChannel("trail_relay_tracking", "Attendance tracking", NotificationManager.IMPORTANCE_LOW);
    }

    public static void prepareChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void finalizeChannel(NotificationChannel channel) {
        channel.setLockscreenVisibility(android.app.Notification.VISIBILITY_PUBLIC);
    }

    public static void show(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // Without a NotificationManager service, nothing is posted.
        if (manager == null) {
            return;
        }
        // The attention channel is registered on every show so it exists before notify.
        // Re-creating an existing channel does not raise or lower its importance.
        manager.createNotificationChannel(new NotificationChannel("trail_relay_attention", "Tracking attention", NotificationManager.IMPORTANCE_HIGH));
        NotificationBuilder builder = new NotificationBuilder(context, "trail_relay_attention");
        builder.notification.icon = R.drawable.trail_relay_ic_mark;
        builder.contentTitle = "Tracking needs attention";
        builder.contentText = "Open the app to resume attendance tracking";
        // getLaunchIntentForPackage may return null. The notification is then posted with no tap
        // action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // FLAG_UPDATE_CURRENT refreshes an earlier PendingIntent with request code 8827.
            // FLAG_IMMUTABLE stops other apps from filling in the intent.
            builder.contentIntent = android.app.PendingIntent.getActivity(context, 8827, launch,
                    android.app.PendingIntent.FLAG_UPDATE_CURRENT | android.app.PendingIntent.FLAG_IMMUTABLE);
        }
        // A fixed id means a second show replaces the earlier attention notification instead of
        // stacking another.
        manager.notify(ATTENTION_NOTIFICATION_ID, builder.build());
    }

    public static void cancel(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        if (manager != null) {
            manager.cancel(ATTENTION_NOTIFICATION_ID);
        }
    }
}
