package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velsatix.agribantu_field.R;
import com.velsatix.trail_relay.TrailRelayForegroundService;

import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public final class SessionExpiryNotifier {

    // Warnings at one hour, fifteen minutes and one minute left, largest first.
    public static final List ALERT_THRESHOLDS_MS = ListFactory.listOf(new Long[]{3600000L, 900000L, 60000L});

    public LinearLayout overlay;

    public SessionRecord session;

    public final TrailRelayForegroundService service;

    public final Handler handler;

    public final SharedPreferences alertPrefs;

    public final ExpiryCheckTask checkTask;

    public SessionExpiryNotifier(TrailRelayForegroundService service) {
        this.service = service;
        handler = new Handler(Looper.getMainLooper());
        alertPrefs = service.getSharedPreferences("com.velsatix.trail_relay.session_expiry_alerts", Context.MODE_PRIVATE);
        checkTask = new ExpiryCheckTask(this, 22);
    }

    // Trip sessions last seven days, all other kinds one day.
    public static long remainingMillis(SessionRecord record) {
        long startedAtMs = record.startedAtMs;
        String kind = record.kind.toLowerCase(Locale.ROOT);
        return startedAtMs + (kind.equals("trip") ? 604800000L : 86400000L) - System.currentTimeMillis();
    }

    public final void ensureChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = notificationManager();
            ApiCompat.verifyChannelSupport();
            NotificationChannel notificationChannel = ChannelFactory.create();
            ChannelFactory.setDescription(notificationChannel);
            ChannelFactory.setBadge(notificationChannel);
            ChannelFactory.setVibration(notificationChannel);
            ChannelFactory.setSound(notificationChannel);
            ChannelFactory.setLockscreen(notificationChannel);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public final void checkExpiry() {
        Context context = service;
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
        Object match = null;
        String storedSessionId = sharedPreferences.getString("session_id", null);
        SessionRecord sessionRecord;
        String storedKind;
        if (storedSessionId != null && (storedKind = sharedPreferences.getString("kind", null)) != null) {
            long generation = sharedPreferences.getLong("generation", 0L);
            long startedAtMs = sharedPreferences.getLong("started_at_ms", 0L);
            String serverReference = sharedPreferences.getString("server_reference", null);
            boolean paused = sharedPreferences.getBoolean("paused", false);
            String reportingProfileJson = sharedPreferences.getString("reporting_profile_json", null);
            String deviceClassWire = sharedPreferences.getString("device_class_wire", null);
            sessionRecord = new SessionRecord(storedSessionId, storedKind, generation, startedAtMs, serverReference, paused, reportingProfileJson, deviceClassWire);
        } else {
            sessionRecord = null;
        }
        if (sessionRecord != null) {
            String sessionId = sessionRecord.sessionId;
            if (!sessionRecord.paused && sessionRecord.generation > 0L) {
                this.session = sessionRecord;
                long remaining = remainingMillis(sessionRecord);
                if (remaining <= 0L) {
                    notifyExpired(sessionId, false);
                    return;
                }
                // Walk the thresholds from the end and take the first one the remaining time has reached.
                List thresholds = ALERT_THRESHOLDS_MS;
                ListIterator it = thresholds.listIterator(thresholds.size());
                while (it.hasPrevious()) {
                    Object candidate = it.previous();
                    if (remaining <= ((Number) candidate).longValue()) {
                        match = candidate;
                        break;
                    }
                }
                Long threshold = (Long) match;
                if (threshold != null) {
                    long thresholdMs = threshold;
                    String alertKey = sessionId + ":" + thresholdMs;
                    if (!alertPrefs.getBoolean(alertKey, false)) {
                        alertPrefs.edit().putBoolean(alertKey, true).apply();
                        String timeLeft;
                        if (remaining <= 90000L) {
                            timeLeft = "about 1 minute";
                        } else if (remaining < 3600000L) {
                            timeLeft = (remaining + 59999L) / 60000L + " minutes";
                        } else {
                            timeLeft = "about 1 hour";
                        }
                        ensureChannel();
                        NotificationBuilder builder = new NotificationBuilder(context, "trail_relay_session_expiry");
                        builder.notification.icon = R.drawable.trail_relay_ic_mark;
                        builder.contentTitle = NotificationBuilder.asText("Work-session tracking expires in ".concat(timeLeft));
                        builder.contentText = NotificationBuilder.asText("Open Agribantu Field now to review the shift. Tracking will stop at the safety limit.");
                        ExpandedTextStyle style = new ExpandedTextStyle();
                        style.text = NotificationBuilder.asText("Open Agribantu Field now to renew the work session or clock out. Location tracking will stop when the local safety limit is reached.");
                        builder.setStyle(style);
                        Intent launchIntent = context.getPackageManager()
                                .getLaunchIntentForPackage(context.getPackageName());
                        if (launchIntent == null) {
                            launchIntent = new Intent();
                        }
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        builder.contentIntent = PendingIntent.getActivity(context, 8826, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                        builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                        builder.category = Notification.CATEGORY_ALARM;
                        builder.priority = Notification.PRIORITY_HIGH;
                        notificationManager().notify(8826, builder.build());
                        if (thresholdMs <= 900000L) {
                            showOverlay(timeLeft);
                        }
                    }
                }
                return;
            }
        }
        notificationManager().cancel(8826);
        dismissOverlay();
    }

    public final NotificationManager notificationManager() {
        NotificationManager notificationManager = service.getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            return notificationManager;
        }
        Preconditions.illegalState("Required value was null.");
        return null;
    }

    public final void notifyExpired(String sessionId, boolean force) {
        String alertKey = sessionId.concat(":expired");
        boolean alreadyNotified = alertPrefs.getBoolean(alertKey, false);
        if (alreadyNotified && !force) {
            return;
        }
        if (!alreadyNotified) {
            alertPrefs.edit().putBoolean(alertKey, true).apply();
        }
        ensureChannel();
        Context context = service;
        NotificationBuilder builder = new NotificationBuilder(context, "trail_relay_session_expiry");
        Notification notification = builder.notification;
        notification.icon = R.drawable.trail_relay_ic_mark;
        builder.contentTitle = NotificationBuilder.asText("Location tracking stopped");
        builder.contentText = NotificationBuilder.asText("The work session reached its safety limit. Open Attendance to renew or clock out.");
        ExpandedTextStyle style = new ExpandedTextStyle();
        style.text = NotificationBuilder.asText("The local work session reached its maximum safe lifetime, so location tracking stopped. Your account was not signed out by TrailRelay. Open Attendance to renew the session or clock out.");
        builder.setStyle(style);
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null) {
            launchIntent = new Intent();
        }
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        builder.contentIntent = PendingIntent.getActivity(context, 8826, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.category = Notification.CATEGORY_ERROR;
        builder.priority = Notification.PRIORITY_HIGH;
        notification.defaults = Notification.DEFAULT_ALL;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        builder.visibility = Notification.VISIBILITY_PUBLIC;
        notificationManager().notify(8826, builder.build());
        showOverlay("its safety limit");
    }

    public final void dismissOverlay() {
        LinearLayout overlay = this.overlay;
        if (overlay != null) {
            this.overlay = null;
            WindowManager windowManager = service.getSystemService(WindowManager.class);
            if (windowManager != null) {
                try {
                    windowManager.removeView(overlay);
                } catch (Throwable th) {
                    // Removal failures are ignored.
                }
            }
        }
    }

    public final void showOverlay(String limitText) {
        Context context = service;
        if (Settings.canDrawOverlays(context)) {
            dismissOverlay();
            WindowManager windowManager = context.getSystemService(WindowManager.class);
            if (windowManager != null) {
                float density = context.getResources().getDisplayMetrics().density;
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                int sidePadding = (int) (20.0F * density);
                linearLayout.setPadding(sidePadding, (int) (18.0F * density), sidePadding, (int) (14.0F * density));
                linearLayout.setBackgroundColor(Color.rgb(35, 42, 67));
                TextView titleView = new TextView(linearLayout.getContext());
                titleView.setText("Agribantu Field tracking warning");
                titleView.setTextColor(Color.WHITE);
                titleView.setTextSize(18.0f);
                linearLayout.addView(titleView);
                TextView messageView = new TextView(linearLayout.getContext());
                messageView.setText("This work session reaches " + limitText
                        + ". Open Attendance now; location tracking will otherwise stop.");
                messageView.setTextColor(Color.WHITE);
                messageView.setTextSize(15.0f);
                int messagePadding = (int) (8.0F * density);
                messageView.setPadding(0, messagePadding, 0, messagePadding);
                linearLayout.addView(messageView);
                Button button = new Button(linearLayout.getContext());
                button.setText("Open Attendance");
                button.setOnClickListener(new ButtonClickListener(this, button, 1));
                linearLayout.addView(button);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        PixelFormat.TRANSLUCENT);
                layoutParams.gravity = Gravity.TOP;
                try {
                    windowManager.addView(linearLayout, layoutParams);
                    this.overlay = linearLayout;
                    handler.postDelayed(new DelayedDismissTask(this, 21), 60000L);
                } catch (Throwable th) {
                    // The overlay is optional; failures are ignored.
                }
            }
        }
    }

    public final void refresh() {
        handler.removeCallbacks(checkTask);
        SharedPreferences sharedPreferences = service.getSharedPreferences("com.velsatix.trail_relay.session_store", Context.MODE_PRIVATE);
        String storedSessionId = sharedPreferences.getString("session_id", null);
        SessionRecord sessionRecord;
        String storedKind;
        if (storedSessionId != null && (storedKind = sharedPreferences.getString("kind", null)) != null) {
            sessionRecord = new SessionRecord(storedSessionId, storedKind, sharedPreferences.getLong("generation", 0L),
                    sharedPreferences.getLong("started_at_ms", 0L),
                    sharedPreferences.getString("server_reference", null),
                    sharedPreferences.getBoolean("paused", false),
                    sharedPreferences.getString("reporting_profile_json", null),
                    sharedPreferences.getString("device_class_wire", null));
        } else {
            sessionRecord = null;
        }
        if (sessionRecord != null) {
            String sessionId = sessionRecord.sessionId;
            // A new session starts with a clean set of sent alerts.
            if (!Equality.areEqual(alertPrefs.getString("last_session_id", null), sessionId)) {
                alertPrefs.edit().clear().putString("last_session_id", sessionId).apply();
            }
            this.session = sessionRecord;
        }
        checkExpiry();
        handler.postDelayed(checkTask, 30000L);
    }
}
