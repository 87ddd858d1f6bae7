package unnamed;

import android.media.Ringtone;

import com.velsatix.agribantu_field.OnTopAlertActivity;

/** Replays the SOS ringtone each second where a ringtone cannot loop (before Android 9). */
public final class RingtoneReplayTask implements Runnable {
    public final OnTopAlertActivity activity;
    public final int kind;

    public RingtoneReplayTask(OnTopAlertActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        Ringtone ringtone = activity.ringtone;
        if (ringtone != null && !ringtone.isPlaying()) {
            ringtone.play();
        }
        activity.handler.postDelayed(this, 1000L);
    }
}
