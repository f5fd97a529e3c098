package app.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * Posts notifications through the system NotificationManager.
 */
public class NoticeManager {
    private NotificationManager manager;

    private NoticeManager(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Makes a new wrapper on every call; nothing is cached.
     */
    public static NoticeManager from(Context context) {
        return new NoticeManager(context);
    }

    /**
     * Posting again with the same id replaces the earlier notification.
     */
    public void show(int id, Notification notification) {
        manager.notify(id, notification);
    }
}
