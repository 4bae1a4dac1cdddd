/*
 * The keep-alive work of ReminderReceiver's ALIVE broadcast, run on its own thread: re-arms the
 * plan's alarms from the stored "armedUntil" horizon, as REMIND does, then finishes the broadcast.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;

public class BackgroundTask implements Runnable {
    private final Context context;
    private final BroadcastReceiver.PendingResult pendingResult;

    // The int is the caller's tag (7, the keep-alive work); it is the only work there is.
    public BackgroundTask(int tag, Context context, BroadcastReceiver.PendingResult pendingResult) {
        this.context = context;
        this.pendingResult = pendingResult;
    }

    @Override
    public void run() {
        try {
            ReminderManager.armAlarms(context, ReminderManager.loadPlan(context),
                context.getSharedPreferences("didit_reminders", Context.MODE_PRIVATE)
                    .getLong("armedUntil", 0));
        } catch (Exception ignored) {
            // A bad plan leaves the alarms as they were; the broadcast still ends below.
        } finally {
            pendingResult.finish();
        }
    }
}
