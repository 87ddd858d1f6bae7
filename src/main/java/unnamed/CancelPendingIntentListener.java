package unnamed;

import android.app.PendingIntent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class CancelPendingIntentListener implements OnCompleteListener {
    public final int kind;
    public final PendingIntent pendingIntent;

    public CancelPendingIntentListener(PendingIntent intent, int kind) {
        this.kind = kind;
        this.pendingIntent = intent;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            case 0: {
                this.pendingIntent.cancel();
                return;
            }
            default: {
                this.pendingIntent.cancel();
                return;
            }
        }
    }
}
