/*
 * The shared IO executor databases fall back to when given neither a query nor a transaction
 * executor.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DefaultExecutors {
    public static final Executor IO = Executors.newFixedThreadPool(4);
}
