/*
 * The work runtime's configuration: the executor its database queries run on and its factory.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public class RuntimeConfig {
    public final ExecutorService queryExecutor;
    public final FrameworkFactory typeConverters;

    public RuntimeConfig(ExecutorService queryExecutor, FrameworkFactory typeConverters) {
        this.queryExecutor = queryExecutor;
        this.typeConverters = typeConverters;
    }
}
