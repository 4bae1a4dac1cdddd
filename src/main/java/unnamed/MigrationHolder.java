/*
 * The entry createWorkDatabase puts first in the builder's list: it holds the runtime
 * configuration's factory.
 */
package unnamed;

public class MigrationHolder {
    public final FrameworkFactory factory;

    public MigrationHolder(FrameworkFactory factory) {
        this.factory = factory;
    }
}
