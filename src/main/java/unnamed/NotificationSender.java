/*
 * Posts and cancels the app's notifications through the system NotificationManager; a tag is a
 * String or null.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationSender {
    public NotificationManager notificationManager;

    public NotificationSender(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void notify(Object tag, int id, Notification notification) {
        notificationManager.notify((String) tag, id, notification);
    }

    public void cancel(Object tag, int id) {
        notificationManager.cancel((String) tag, id);
    }
}
