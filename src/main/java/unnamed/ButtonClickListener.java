package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

/** The expiry overlay's button: opens the host app and removes the overlay. */
public final class ButtonClickListener implements View.OnClickListener {
    public final SessionExpiryNotifier notifier;
    public final Button button;
    public final int kind;

    public ButtonClickListener(SessionExpiryNotifier notifier, Button button, int kind) {
        this.notifier = notifier;
        this.button = button;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        Context context = notifier.service;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        notifier.dismissOverlay();
    }
}
