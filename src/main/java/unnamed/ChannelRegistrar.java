/*
 * Sets the handler of a named channel on an engine messenger; a null handler removes it.
 */
package unnamed;

public class ChannelRegistrar {
    public static void register(String name, PluginMessenger messenger, WorkApi api) {
        messenger.setHandler(name, api);
    }
}
