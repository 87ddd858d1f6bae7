/*
 * Handles an alert's answer action. It brings the host app's launch activity to the front,
 * carrying the eventType extra from the alert's intent, then finishes the activity it was given.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/** The alert's answer: opens the app with the alert's event and closes the alert. */
public final class AnswerClickListener implements ActionListener {
    public final Activity alert;
    public final int kind;

    public AnswerClickListener(Activity alert, int kind) {
        this.alert = alert;
        this.kind = kind;
    }

    @Override
    public void onAction(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        // With no launch intent the start is skipped, but the activity is still finished.
        if (launch != null) {
            // CLEAR_TOP together with SINGLE_TOP reuses an existing instance of the launch
            // activity, which then receives the extra through onNewIntent instead of being
            // recreated.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("eventType", alert.getIntent().getStringExtra("eventType"));
            activity.startActivity(launch);
        }
        activity.finish();
    }
}
