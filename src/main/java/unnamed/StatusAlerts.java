package unnamed;

import android.content.Context;
import android.widget.Toast;

/** Short visible alerts about the tracking status. */
public final class StatusAlerts {
    private StatusAlerts() {
    }

    public static void show(Context context, String text) {
        Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_LONG).show();
    }
}
