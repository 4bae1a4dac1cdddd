/*
 * Stands in for the UI engine's messenger (not built here): the handler of each channel name, and
 * the calls sent to the engine's side, kept so that a test can read them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PluginMessenger {
    public final List<Object[]> sent = new ArrayList<>();
    public final Map<String, Object> handlers = new HashMap<>();

    /** A null handler removes the channel's handler. */
    public void setHandler(String channel, Object handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
