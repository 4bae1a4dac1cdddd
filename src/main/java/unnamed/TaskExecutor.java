/*
 * Where the work runtime runs its tasks: the main thread through a handler, background work
 * through a serial executor, also as a coroutine dispatcher.
 */
package unnamed;

import android.os.Handler;

import java.util.concurrent.Executor;

public class TaskExecutor {
    public Handler mainHandler;
    public MainThreadExecutor mainThreadExecutor;
    public Executor executor;
    public CoroDispatcher dispatcher;
}
