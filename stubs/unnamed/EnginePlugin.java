/*
 * Stands in for the UI engine's plugin interface (not built here): attach and detach callbacks.
 */
package unnamed;

public interface EnginePlugin {
    void onAttachedToEngine(PluginBinding binding);

    void onDetachedFromEngine(PluginBinding binding);
}
