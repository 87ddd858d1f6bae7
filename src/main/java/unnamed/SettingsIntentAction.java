package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a settings screen for the package: kind 0 Samsung's app-specific overlay list, kind 1 the
 * system's draw-over-other-apps screen.
 */
public final class SettingsIntentAction implements SettingsOpener {
    public final Activity activity;
    public final Uri packageUri;
    public final int kind;

    public SettingsIntentAction(Activity activity, Uri packageUri, int kind) {
        this.activity = activity;
        this.packageUri = packageUri;
        this.kind = kind;
    }

    @Override
    public void open() {
        String action = kind == 0 ? "android.settings.MANAGE_APP_OVERLAY_PERMISSION" : "android.settings.action.MANAGE_OVERLAY_PERMISSION";
        activity.startActivity(new Intent(action, packageUri));
    }
}
