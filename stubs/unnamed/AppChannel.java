/*
 * Stands in for the UI engine's named method channel (not built here). A call sent to the engine's
 * side is recorded in the messenger's "sent" list as {channel name, method, arguments}.
 */
package unnamed;

public class AppChannel {
    public final PluginMessenger messenger;
    public final String name;

    public AppChannel(PluginMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void invoke(String method, Object arguments, Object callback) {
        messenger.sent.add(new Object[]{name, method, arguments});
    }
}
