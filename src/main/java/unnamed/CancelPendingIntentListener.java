package unnamed;

import android.app.PendingIntent;

import com.velsatix.trail_relay.TrailRelayActivityProvider;

public final class CancelPendingIntentListener implements CompletionListener {
    public final int kind;
    public final PendingIntent pendingIntent;

    public CancelPendingIntentListener(PendingIntent intent, int kind) {
        this.kind = kind;
        this.pendingIntent = intent;
    }

    @Override
    public final void onComplete(CompletedTask task) {
        int kind = this.kind;
        PendingIntent pendingIntent = this.pendingIntent;
        switch (kind) {
            case 0: {
                TrailRelayActivityProvider provider = TrailRelayActivityProvider.INSTANCE;
                pendingIntent.cancel();
                return;
            }
            default: {
                TrailRelayActivityProvider provider = TrailRelayActivityProvider.INSTANCE;
                pendingIntent.cancel();
                return;
            }
        }
    }
}
