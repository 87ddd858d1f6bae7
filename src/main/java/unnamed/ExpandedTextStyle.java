package unnamed;

import android.app.Notification;

/** The style that shows a longer text when the notification is expanded. */
public final class ExpandedTextStyle extends NotificationStyle {
    public CharSequence text;

    @Override
    public Notification.Style create() {
        return new Notification.BigTextStyle().bigText(text);
    }
}
