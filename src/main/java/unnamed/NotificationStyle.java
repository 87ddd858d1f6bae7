package unnamed;

import android.app.Notification;

/** The style that shows a notification's own content views in system decoration. */
public class NotificationStyle {
    public Notification.Style create() {
        return new Notification.DecoratedCustomViewStyle();
    }
}
