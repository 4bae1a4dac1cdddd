/*
 * The framework's open helper factory, the fallback when a builder has none; kind numbers the
 * variant as its callers do.
 */
package unnamed;

public class FrameworkFactory extends OpenHelperFactory {
    public final int kind;

    public FrameworkFactory(int kind) {
        this.kind = kind;
    }
}
