package unnamed;

import android.app.Activity;

/** What an alert button does with its activity. */
public interface ActionListener {
    void onAction(Activity activity);
}
