package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

/**
 * A button's click, chosen by kind: 0 hands the alert activity to the button's action, 1 is the
 * expiry overlay's button, which opens the host app and removes the overlay.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final Object first;
    public final Object second;
    public final int kind;

    public ButtonClickListener(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            ((ActionListener) first).onAction((Activity) second);
            return;
        }
        SessionExpiryNotifier notifier = (SessionExpiryNotifier) first;
        Context context = notifier.service;
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
        notifier.dismissOverlay();
    }
}
