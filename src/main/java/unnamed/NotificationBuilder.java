/*
 * Collects a notification's parts in plain fields (icon and flags in `notification`) and builds
 * an android.app.Notification from them on the given channel.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

public class NotificationBuilder {
    // Texts longer than this are cut, so a huge title or body cannot bloat the notification.
    private static final int MAX_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;
    /**
     * build reads only this notification's icon, sound and flags, then copies its flags onto the
     * notification it builds.
     */
    public Notification notification = new Notification();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public boolean silent;
    /**
     * Timeout is in milliseconds. Zero or less sets none, and it is applied only on API 26 and
     * later.
     */
    public long timeout;
    public String category;
    public PendingIntent contentIntent;
    public RemoteViews contentView;
    public RemoteViews headsUpContentView;
    public RemoteViews bigContentView;
    private Object style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence limitLength(String text) {
        // Text is cut to its first MAX_LENGTH chars; for example, a 6000-char text becomes 5120.
        // Null and shorter text come back unchanged.
        if (text != null && text.length() > MAX_LENGTH) return text.subSequence(0, MAX_LENGTH);
        return text;
    }

    // An ExpandedTextStyle (big text) or a NotificationStyle (decorated custom views).
    public void setStyle(Object style) {
        this.style = style;
    }

    public void setFlag(int mask, boolean on) {
        // The mask's bits are set when on is true and cleared otherwise; other bits keep their
        // value.
        if (on) notification.flags |= mask;
        else notification.flags &= ~mask;
    }

    public void setSound(Uri sound) {
        notification.sound = sound;
    }

    public Notification build() {
        // The constructor taking a channel id exists from API 26. Older versions use the
        // context-only one and never read channelId.
        Notification.Builder b = Build.VERSION.SDK_INT >= 26
            ? new Notification.Builder(context, channelId) : new Notification.Builder(context);
        b.setSmallIcon(notification.icon)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setPriority(priority)
            .setCategory(category)
            .setContentIntent(contentIntent)
            .setCustomContentView(contentView)
            .setCustomHeadsUpContentView(headsUpContentView)
            .setCustomBigContentView(bigContentView);
        if (notification.sound != null) b.setSound(notification.sound);
        // Any other style object, null included, leaves the builder's default style.
        if (style instanceof ExpandedTextStyle) {
            b.setStyle(new Notification.BigTextStyle().bigText(((ExpandedTextStyle) style).bigText));
        } else if (style instanceof NotificationStyle) {
            b.setStyle(new Notification.DecoratedCustomViewStyle());
        }
        if (Build.VERSION.SDK_INT >= 26 && timeout > 0) b.setTimeoutAfter(timeout);
        // setSilent exists from API 31, so silent has no effect before that.
        if (Build.VERSION.SDK_INT >= 31 && silent) b.setSilent(true);
        Notification n = b.build();
        // OR adds the bits from setFlag to those the platform builder set. A bit cleared through
        // setFlag can still be set by the builder.
        n.flags |= notification.flags;
        return n;
    }
}
