package unnamed;

import android.app.PendingIntent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.velsatix.trail_relay.TrailRelayActivityProvider;

public final class CancelPendingIntentListener implements OnCompleteListener {
    public final int kind;
    public final PendingIntent pendingIntent;

    public CancelPendingIntentListener(PendingIntent intent, int kind) {
        this.kind = kind;
        this.pendingIntent = intent;
    }

    @Override
    public final void onComplete(Task task) {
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
