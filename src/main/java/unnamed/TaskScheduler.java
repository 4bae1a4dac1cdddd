/*
 * Schedules background work for the plugin: holds the application context and, for the callback
 * side, the dispatcher that leads back to the plugin.
 */
package unnamed;

import android.content.Context;

public class TaskScheduler {
    public final Context context;
    public final CallbackDispatcher dispatcher;

    public TaskScheduler(Context context, CallbackDispatcher dispatcher) {
        this.context = context;
        this.dispatcher = dispatcher;
    }

    public TaskScheduler(Context context) {
        this(context, null);
    }
}
