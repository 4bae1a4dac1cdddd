/*
 * Stands in for the UI engine's activity (not built here). On create it makes a binding over a new
 * messenger, lets the subclass configure the engine and attaches the plugins added there; on
 * destroy it detaches them.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity {
    public PluginBinding binding;
    public final List<EnginePlugin> plugins = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = new PluginBinding(getApplicationContext(), new PluginMessenger());
        configureEngine(binding);
        for (EnginePlugin plugin : plugins) {
            plugin.onAttachedToEngine(binding);
        }
    }

    /** Subclasses add their plugins and channels here. */
    public void configureEngine(PluginBinding binding) {
    }

    public void addPlugin(EnginePlugin plugin) {
        plugins.add(plugin);
    }

    @Override
    public void onDestroy() {
        for (EnginePlugin plugin : plugins) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }
}
