/*
 * Stands in for the UI engine's plugin binding (not built here): what a plugin gets on attach.
 */
package unnamed;

import android.content.Context;

public class PluginBinding {
    public Context applicationContext;
    public PluginMessenger messenger;

    public PluginBinding(Context applicationContext, PluginMessenger messenger) {
        this.applicationContext = applicationContext;
        this.messenger = messenger;
    }
}
