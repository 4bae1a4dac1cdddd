/*
 * The coroutine context a thread is running code for (threadContext), switched and restored
 * around a block, and dispatchers over executors.
 */
package unnamed;

import java.util.concurrent.Executor;

public class Coroutines {
    public static final ThreadLocal<CoroContext> threadContext = new ThreadLocal<>();

    /** Makes context the thread's context; returns the previous one for restoreThreadContext. */
    public static Object updateThreadContext(CoroContext context, Object countOrElement) {
        CoroContext previous = threadContext.get();
        threadContext.set(context);
        return previous;
    }

    public static void restoreThreadContext(CoroContext context, Object oldState) {
        threadContext.set((CoroContext) oldState);
    }

    public static CoroDispatcher dispatcherFrom(Executor executor) {
        return new CoroDispatcher(executor);
    }
}
