/*
 * Shows a full-screen alert for an incoming event and plays sound and vibration with it, choosing
 * texts, colours and sound from the intent's eventType extra. onCreate sets the lock-screen and
 * screen-on window behaviour and then calls showAlert. onNewIntent may swap in a newer intent and
 * call showAlert again, which rebuilds the whole view and restarts the sound. The ringtone field,
 * the handler and its two posted tasks are shared state: showAlert starts them, and stopAlert
 * cancels the tasks and stops the ringtone; stopAlert also runs when the user leaves or the
 * activity is destroyed.
 */
package com.velsatix.agribantu_field;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.ActionListener;
import unnamed.AnswerClickListener;
import unnamed.ButtonClickListener;
import unnamed.DelayedDismissTask;
import unnamed.Equality;
import unnamed.FinishClickListener;
import unnamed.RingtoneCompat;
import unnamed.RingtoneReplayTask;
import unnamed.VibrationEffects;
import unnamed.WindowFlags;

/**
 * Full-screen alert shown over other apps for SOS, coverage and forgotten
 * clock-out events.
 */
public final class OnTopAlertActivity extends Activity {
    /**
     * Only this eventType counts as SOS. It alone gets the red background, the alarm sound, the
     * timeout task and, below Android P, the replay task.
     */
    private static final String SOS_EVENT_TYPE = "safety.sos.created";
    private static final long SOS_ALARM_DURATION_MS = 120_000L;

    /**
     * Holds the last ringtone created by showAlert so that stopAlert can stop it. It is null when
     * no default sound was found.
     */
    public Ringtone ringtone;
    /**
     * Bound to the main looper, so the timeout and replay tasks run on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posted only for SOS alerts, SOS_ALARM_DURATION_MS after showAlert, and removed again by
     * stopAlert.
     */
    public final DelayedDismissTask timeoutRunnable = new DelayedDismissTask(this, 4);
    // Replays the SOS ringtone on devices before Android P, where Ringtone
    // cannot loop by itself.
    public final RingtoneReplayTask replayRunnable = new RingtoneReplayTask(this, 17);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window behaviour is set before showAlert builds the view. The branch point is API 27
        // (O_MR1).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            WindowFlags.showOverLockScreen(this);
            WindowFlags.turnScreenOn(this);
        } else {
            getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            );
        }
        // Touches outside the window do not dismiss the alert.
        setFinishOnTouchOutside(false);
        showAlert();
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A SOS is the class-one signal and may replace any lower priority
        // alarm. Once a SOS is present, lower priority events must not silence
        // or visually downgrade it.
        if (isSosEvent() && !Equality.areEqual(intent.getStringExtra("eventType"), SOS_EVENT_TYPE)) {
            return;
        }
        // An accepted intent replaces the current one, so isSosEvent and every eventType read in
        // showAlert see the new event. For example, an arriving SOS replaces a coverage alert,
        // while a coverage intent that arrives during an SOS is dropped above.
        setIntent(intent);
        showAlert();
    }

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the alert, for example by pressing Home, silences it and cancels the pending
        // tasks, but the activity is not finished here.
        stopAlert();
    }

    @Override
    public final void onDestroy() {
        // Runs before super, so no task for this activity is still pending on the handler after it
        // is destroyed.
        stopAlert();
        super.onDestroy();
    }

    public final void showAlert() {
        boolean isSos = isSosEvent();
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(dpToPx(24), dpToPx(24), dpToPx(24), dpToPx(16));
        // Red for SOS, dark blue-grey for every other event.
        content.setBackgroundColor(isSos ? Color.rgb(165, 20, 20) : Color.rgb(35, 42, 67));

        // Any eventType other than the three named ones, including a missing extra, falls through
        // to the forgotten clock-out texts. The same fallback applies to the body and to both
        // buttons.
        String titleEvent = getIntent().getStringExtra("eventType");
        int titleResource;
        if ("coverage.over_coverage_driver".equals(titleEvent)) {
            titleResource = R.string.coverage_over_alert_title;
        } else if ("coverage.left_field_driver".equals(titleEvent)) {
            titleResource = R.string.coverage_left_alert_title;
        } else if (SOS_EVENT_TYPE.equals(titleEvent)) {
            titleResource = R.string.sos_alert_title;
        } else {
            titleResource = R.string.forgotten_alert_title;
        }
        TextView title = new TextView(this);
        title.setText(titleResource);
        title.setTextSize(24f);
        title.setTextColor(Color.WHITE);
        title.setPadding(0, 0, 0, dpToPx(16));
        content.addView(title);

        String bodyEvent = getIntent().getStringExtra("eventType");
        int bodyResource;
        if ("coverage.over_coverage_driver".equals(bodyEvent)) {
            bodyResource = R.string.coverage_over_alert_body;
        } else if ("coverage.left_field_driver".equals(bodyEvent)) {
            bodyResource = R.string.coverage_left_alert_body;
        } else if (SOS_EVENT_TYPE.equals(bodyEvent)) {
            bodyResource = R.string.sos_alert_body;
        } else {
            bodyResource = R.string.forgotten_alert_body;
        }
        TextView body = new TextView(this);
        body.setText(bodyResource);
        body.setTextSize(18f);
        body.setTextColor(Color.WHITE);
        body.setPadding(0, 0, 0, dpToPx(16));
        content.addView(body);

        // Both coverage events share one answer label. The answer button is white for SOS and
        // amber otherwise, with black text in both cases.
        String answerEvent = getIntent().getStringExtra("eventType");
        int answerResource;
        if ("coverage.over_coverage_driver".equals(answerEvent)
            || "coverage.left_field_driver".equals(answerEvent)) {
            answerResource = R.string.coverage_alert_answer;
        } else if (SOS_EVENT_TYPE.equals(answerEvent)) {
            answerResource = R.string.sos_alert_open;
        } else {
            answerResource = R.string.forgotten_alert_answer;
        }
        int answerBackground = isSos ? Color.WHITE : Color.rgb(255, 176, 32);
        content.addView(
            createActionButton(
                answerResource,
                answerBackground,
                Color.BLACK,
                new AnswerClickListener(this, 14)
            )
        );

        String laterEvent = getIntent().getStringExtra("eventType");
        int laterResource;
        if ("coverage.over_coverage_driver".equals(laterEvent)
            || "coverage.left_field_driver".equals(laterEvent)) {
            laterResource = R.string.coverage_alert_later;
        } else if (SOS_EVENT_TYPE.equals(laterEvent)) {
            laterResource = R.string.sos_alert_close;
        } else {
            laterResource = R.string.forgotten_alert_still_working;
        }
        // The second button has a transparent fill and white text, so it sits directly on the page
        // colour.
        content.addView(
            createActionButton(
                laterResource,
                Color.TRANSPARENT,
                Color.WHITE,
                new FinishClickListener(17)
            )
        );
        // On a repeated call this replaces the previous layout entirely.
        setContentView(content);

        try {
            // Stopping first cancels the previous ringtone and any pending timeout or replay task,
            // so a replaced alert does not keep sounding and timeouts do not stack.
            stopAlert();
            // SOS uses the default alarm sound with alarm usage; other events use the default
            // notification sound with notification usage.
            Ringtone alarm = RingtoneManager.getRingtone(
                this,
                RingtoneManager.getDefaultUri(
                    isSos ? RingtoneManager.TYPE_ALARM : RingtoneManager.TYPE_NOTIFICATION
                )
            );
            if (alarm != null) {
                alarm.setAudioAttributes(
                    new AudioAttributes.Builder()
                        .setUsage(isSos ? AudioAttributes.USAGE_ALARM : AudioAttributes.USAGE_NOTIFICATION)
                        .build()
                );
                if (isSos && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // SOS alarms loop until the 120-second timeout or dismissal.
                    RingtoneCompat.enableLooping(alarm);
                }
                alarm.play();
            }
            // Assigned even when null, so the field never keeps pointing at the ringtone from an
            // earlier call.
            ringtone = alarm;
            if (isSos) {
                handler.postDelayed(timeoutRunnable, SOS_ALARM_DURATION_MS);
            }
            if (isSos && Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                // Below Android P, the replay task is first posted one second after playback
                // starts.
                handler.postDelayed(replayRunnable, 1_000L);
            }
        } catch (Throwable ignored) {
            // Sound is best effort; the alert stays visible.
        }
        Vibrator vibrator = getSystemService(Vibrator.class);
        if (vibrator != null) {
            // Starts at once, vibrates 500 ms, pauses 250 ms, then vibrates 500 ms; the repeat
            // index -1 plays the pattern once. Every alert vibrates, SOS or not.
            long[] pattern = {0L, 500L, 250L, 500L};
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    vibrator.vibrate(VibrationEffects.createWaveform(pattern));
                } else {
                    vibrator.vibrate(pattern, -1);
                }
            } catch (Throwable ignored) {
                // Vibration is best effort.
            }
        }
    }

    /**
     * Builds a button with 12 dp rounded corners and a minimum height of 56 dp. For the click, the
     * given listener is wrapped together with this activity in a ButtonClickListener.
     */
    public final Button createActionButton(
        int resource,
        int background,
        int foreground,
        ActionListener listener
    ) {
        Button button = new Button(this);
        button.setText(resource);
        button.setTextSize(17f);
        button.setAllCaps(false);
        button.setMinHeight(dpToPx(56));
        button.setTextColor(foreground);
        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(background);
        backgroundDrawable.setCornerRadius(dpToPx(12));
        button.setBackground(backgroundDrawable);
        button.setOnClickListener(new ButtonClickListener(listener, this, 0));
        return button;
    }

    public final int dpToPx(int dp) {
        // The cast truncates toward zero. At density 2.75, 24 dp gives 66 px and 16 dp gives 44
        // px.
        return (int) (dp * getResources().getDisplayMetrics().density);
    }

    public final boolean isSosEvent() {
        // Reads the current intent, so after setIntent in onNewIntent it reflects the newest
        // accepted event.
        return Equality.areEqual(getIntent().getStringExtra("eventType"), SOS_EVENT_TYPE);
    }

    public final void stopAlert() {
        // Removing a callback that was never posted does nothing, so this method can run from
        // showAlert, onUserLeaveHint and onDestroy in any order.
        handler.removeCallbacks(timeoutRunnable);
        handler.removeCallbacks(replayRunnable);
        Ringtone alarm = ringtone;
        if (alarm != null) {
            alarm.stop();
        }
    }
}
