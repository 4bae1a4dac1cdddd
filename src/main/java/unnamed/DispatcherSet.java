/*
 * The shared default dispatcher: a fixed pool of daemon threads, one per core (at least two).
 */
package unnamed;

import java.util.concurrent.Executors;

public class DispatcherSet {
    public static final CoroDispatcher defaultDispatcher = new CoroDispatcher(Executors.newFixedThreadPool(
            Math.max(2, Runtime.getRuntime().availableProcessors()), task -> {
                Thread thread = new Thread(task, "DefaultDispatcher");
                thread.setDaemon(true);
                return thread;
            }));
}
