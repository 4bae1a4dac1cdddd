/*
 * An interceptor that runs tasks on an executor. A task the executor refuses fails with
 * CancelledException around the executor's exception.
 */
package unnamed;

import java.util.concurrent.Executor;

public class CoroDispatcher extends Interceptor {
    public final Executor executor;

    public CoroDispatcher(Executor executor) {
        this.executor = executor;
    }

    @Override
    public void dispatch(Runnable task) {
        try {
            executor.execute(task);
        } catch (RuntimeException e) {
            throw new CancelledException(e);
        }
    }
}
