package unnamed;

import android.app.Activity;

/** The alert's second button: closes the alert, which silences it. */
public final class FinishClickListener implements ActionListener {
    public final int kind;

    public FinishClickListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onAction(Activity activity) {
        activity.finish();
    }
}
