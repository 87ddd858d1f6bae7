package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewManager;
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
        alertPrefs = service.getSharedPreferences("com.velsatix.trail_relay.session_expiry_alerts", 0);
        checkTask = new ExpiryCheckTask(this, 22);
    }

    // Trip sessions last seven days, all other kinds one day.
    public static long remainingMillis(SessionRecord record) {
        long startedAtMs = record.startedAtMs;
        String kind = record.kind.toLowerCase(Locale.ROOT);
        return startedAtMs + (kind.equals("trip") ? 604800000L : 86400000L) - System.currentTimeMillis();
    }

    public final void ensureChannel() {
        if (Build.VERSION.SDK_INT >= 26) {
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
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.velsatix.trail_relay.session_store", 0);
        Object match = null;
        String string = sharedPreferences.getString("session_id", null);
        SessionRecord sessionRecord;
        String string2;
        if (string != null && (string2 = sharedPreferences.getString("kind", null)) != null) {
            long generation = sharedPreferences.getLong("generation", 0L);
            long startedAtMs = sharedPreferences.getLong("started_at_ms", 0L);
            String string3 = sharedPreferences.getString("server_reference", null);
            boolean paused = sharedPreferences.getBoolean("paused", false);
            String string4 = sharedPreferences.getString("reporting_profile_json", null);
            String string5 = sharedPreferences.getString("device_class_wire", null);
            sessionRecord = new SessionRecord(string, string2, generation, startedAtMs, string3, paused, string4, string5);
        } else {
            sessionRecord = null;
        }
        if (sessionRecord != null) {
            String str = sessionRecord.sessionId;
            if (!sessionRecord.paused && sessionRecord.generation > 0L) {
                this.session = sessionRecord;
                long remaining = remainingMillis(sessionRecord);
                if (remaining <= 0L) {
                    notifyExpired(str, false);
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
                Long l = (Long) match;
                if (l != null) {
                    long longValue = l;
                    String str2 = str + ":" + longValue;
                    SharedPreferences sharedPreferences2 = alertPrefs;
                    if (!sharedPreferences2.getBoolean(str2, false)) {
                        sharedPreferences2.edit().putBoolean(str2, true).apply();
                        String str3;
                        if (remaining <= 90000L) {
                            str3 = "about 1 minute";
                        } else if (remaining < 3600000L) {
                            str3 = (remaining + 59999L) / 60000L + " minutes";
                        } else {
                            str3 = "about 1 hour";
                        }
                        ensureChannel();
                        NotificationBuilder builder = new NotificationBuilder(context, "trail_relay_session_expiry");
                        builder.notification.icon = R.drawable.trail_relay_ic_mark;
                        builder.contentTitle = NotificationBuilder.asText("Work-session tracking expires in ".concat(str3));
                        builder.contentText = NotificationBuilder.asText("Open Agribantu Field now to review the shift. Tracking will stop at the safety limit.");
                        ExpandedTextStyle style = new ExpandedTextStyle();
                        style.text = NotificationBuilder.asText("Open Agribantu Field now to renew the work session or clock out. Location tracking will stop when the local safety limit is reached.");
                        builder.setStyle(style);
                        Intent launchIntentForPackage = context.getPackageManager()
                                .getLaunchIntentForPackage(context.getPackageName());
                        if (launchIntentForPackage == null) {
                            launchIntentForPackage = new Intent();
                        }
                        // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TOP
                        launchIntentForPackage.addFlags(335544320);
                        // FLAG_UPDATE_CURRENT | FLAG_IMMUTABLE
                        PendingIntent activity = PendingIntent.getActivity(context, 8826, launchIntentForPackage, 201326592);
                        builder.contentIntent = activity;
                        builder.setFlag(16, false);
                        builder.setFlag(2, true);
                        builder.category = "alarm";
                        builder.priority = 1;
                        Notification notification = builder.build();
                        notificationManager().notify(8826, notification);
                        if (longValue <= 900000L) {
                            showOverlay(str3);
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
        Object systemService = service.getSystemService(NotificationManager.class);
        if (systemService != null) {
            return (NotificationManager) systemService;
        }
        Preconditions.illegalState("Required value was null.");
        return null;
    }

    public final void notifyExpired(String sessionId, boolean force) {
        String str = sessionId.concat(":expired");
        SharedPreferences sharedPreferences = alertPrefs;
        boolean alreadyNotified = sharedPreferences.getBoolean(str, false);
        if (alreadyNotified && !force) {
            return;
        }
        if (!alreadyNotified) {
            sharedPreferences.edit().putBoolean(str, true).apply();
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
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntentForPackage == null) {
            launchIntentForPackage = new Intent();
        }
        launchIntentForPackage.addFlags(335544320);
        PendingIntent activity = PendingIntent.getActivity(context, 8826, launchIntentForPackage, 201326592);
        builder.contentIntent = activity;
        builder.setFlag(16, true);
        builder.category = "err";
        builder.priority = 1;
        notification.defaults = -1;
        notification.flags |= 1;
        builder.visibility = 1;
        Notification built = builder.build();
        notificationManager().notify(8826, built);
        showOverlay("its safety limit");
    }

    public final void dismissOverlay() {
        LinearLayout linearLayout = this.overlay;
        if (linearLayout != null) {
            this.overlay = null;
            ViewManager windowManager = (WindowManager) service.getSystemService(WindowManager.class);
            if (windowManager != null) {
                try {
                    windowManager.removeView(linearLayout);
                } catch (Throwable th) {
                    // Removal failures are ignored.
                }
            }
        }
    }

    public final void showOverlay(String reach) {
        Context context = service;
        if (Settings.canDrawOverlays(context)) {
            dismissOverlay();
            ViewManager windowManager = (WindowManager) context.getSystemService(WindowManager.class);
            if (windowManager != null) {
                float f = context.getResources().getDisplayMetrics().density;
                LinearLayout linearLayout = new LinearLayout(context);
                linearLayout.setOrientation(1);
                int i = (int) (20.0F * f);
                linearLayout.setPadding(i, (int) (18.0F * f), i, (int) (14.0F * f));
                linearLayout.setBackgroundColor(Color.rgb(35, 42, 67));
                TextView textView = new TextView(linearLayout.getContext());
                textView.setText("Agribantu Field tracking warning");
                textView.setTextColor(-1);
                textView.setTextSize(18.0f);
                linearLayout.addView(textView);
                TextView textView2 = new TextView(linearLayout.getContext());
                textView2.setText("This work session reaches " + reach
                        + ". Open Attendance now; location tracking will otherwise stop.");
                textView2.setTextColor(-1);
                textView2.setTextSize(15.0f);
                int i2 = (int) (8.0F * f);
                textView2.setPadding(0, i2, 0, i2);
                linearLayout.addView(textView2);
                Button button = new Button(linearLayout.getContext());
                button.setText("Open Attendance");
                button.setOnClickListener(new ButtonClickListener(this, button, 1));
                linearLayout.addView(button);
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(-1, -2, 2038, 40, -3);
                layoutParams.gravity = 48;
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
        Handler handler = this.handler;
        ExpiryCheckTask checkTask = this.checkTask;
        handler.removeCallbacks(checkTask);
        SharedPreferences sharedPreferences = service.getSharedPreferences("com.velsatix.trail_relay.session_store", 0);
        String string = sharedPreferences.getString("session_id", null);
        SessionRecord sessionRecord;
        String string2;
        if (string != null && (string2 = sharedPreferences.getString("kind", null)) != null) {
            sessionRecord = new SessionRecord(string, string2, sharedPreferences.getLong("generation", 0L),
                    sharedPreferences.getLong("started_at_ms", 0L),
                    sharedPreferences.getString("server_reference", null),
                    sharedPreferences.getBoolean("paused", false),
                    sharedPreferences.getString("reporting_profile_json", null),
                    sharedPreferences.getString("device_class_wire", null));
        } else {
            sessionRecord = null;
        }
        if (sessionRecord != null) {
            String str = sessionRecord.sessionId;
            SharedPreferences sharedPreferences2 = alertPrefs;
            // A new session starts with a clean set of sent alerts.
            if (!Equality.areEqual(sharedPreferences2.getString("last_session_id", null), str)) {
                sharedPreferences2.edit().clear().putString("last_session_id", str).apply();
            }
            this.session = sessionRecord;
        }
        checkExpiry();
        handler.postDelayed(checkTask, 30000L);
    }
}
