/*
 * Posted to the main thread after an answer is saved: tells a running app, through the channel in
 * ReminderManager.notificationHelper, that answers changed from the widget (kind 0) or a
 * notification (kind 1). Without a running app it does nothing.
 */
package unnamed;

public final class MainThreadTask implements Runnable {
    private final int kind;

    public MainThreadTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        ChannelHolder holder = ReminderManager.notificationHelper;
        if (holder != null) {
            holder.channel.invoke("changed", kind == 0 ? "widget" : "notification", null);
        }
    }
}
