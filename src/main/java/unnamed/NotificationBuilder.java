/*
 * Gathers a notification's text, intent, style, custom views and actions in mutable fields, then
 * build() copies them onto a platform Notification.Builder for the channel. The small icon and
 * flags live on a placeholder notification. setFlag edits its flag bits, and build() derives the
 * ongoing and only-alert-once settings from them before ORing all the bits onto the result.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.drawable.Icon;
import android.widget.RemoteViews;

import java.util.ArrayList;

/** Collects a notification's parts on a channel and builds it. */
public final class NotificationBuilder {
    /**
     * Text longer than this is cut. For example, a 6000-character title keeps its first 5120
     * characters.
     */
    private static final int MAX_TEXT_LENGTH = 5120;

    public final Context context;
    public final String channelId;
    /** Carries the small icon and the flags. */
    public final Notification notification = new Notification();
    public final ArrayList<NotificationAction> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public PendingIntent contentIntent;
    public int color;
    public String category;
    public int priority;
    public int visibility;
    public boolean showWhen = true;
    public RemoteViews customContentView;
    public RemoteViews customBigContentView;
    private NotificationStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(CharSequence text) {
        // Null and short text are returned unchanged.
        return text != null && text.length() > MAX_TEXT_LENGTH ? text.subSequence(0, MAX_TEXT_LENGTH) : text;
    }

    public static CharSequence asText(CharSequence text) {
        return limitLength(text);
    }

    public void setFlag(int flag, boolean on) {
        // Only the given bits change. For example, flags 0b0011 with flag 0b0001 turned off become
        // 0b0010.
        notification.flags = on ? notification.flags | flag : notification.flags & ~flag;
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    @SuppressWarnings("deprecation")
    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentIntent(contentIntent)
                .setColor(color)
                .setCategory(category)
                .setPriority(priority)
                .setVisibility(visibility)
                .setShowWhen(showWhen)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0);
        // Custom views are set only when present, so an unset view leaves the builder's default
        // layout.
        if (customContentView != null) {
            builder.setCustomContentView(customContentView);
        }
        if (customBigContentView != null) {
            builder.setCustomBigContentView(customBigContentView);
        }
        if (style != null) {
            builder.setStyle(style.create());
        }
        for (NotificationAction action : actions) {
            builder.addAction(new Notification.Action.Builder(
                    action.icon == 0 ? null : Icon.createWithResource(context, action.icon), action.title, action.intent).build());
        }
        Notification built = builder.build();
        // ORing copies every bit set through setFlag onto the result, including bits the builder
        // calls did not set.
        built.flags |= notification.flags;
        return built;
    }
}
