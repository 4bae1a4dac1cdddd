/*
 * Leads background-work callbacks of one kind back to the plugin that set them up.
 */
package unnamed;

public class CallbackDispatcher {
    public final int kind;
    public final BackgroundWorkPlugin plugin;

    public CallbackDispatcher(int kind, BackgroundWorkPlugin plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }
}
