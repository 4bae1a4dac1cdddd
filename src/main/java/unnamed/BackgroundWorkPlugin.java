/*
 * Registers this object as the WorkApi handler on an engine's messenger. On attach it keeps the
 * binding and builds two TaskScheduler instances over the application context, one wired back to
 * this plugin through a CallbackDispatcher, before registering under WorkApi.CHANNEL_NAME. On
 * detach it drops that registration and clears contextHolder and pluginBinding.
 */
package unnamed;

import android.content.Context;

import dev.fluttercommunity.workmanager.BackgroundWorker;

import java.util.Objects;

public final class BackgroundWorkPlugin implements EnginePlugin, WorkApi {
    public BackgroundWorker backgroundWorker;
    public TaskScheduler callbackChannel;
    public long callbackHandle;
    public TaskScheduler contextHolder;
    public PluginBinding pluginBinding;

    @Override
    public final void onAttachedToEngine(PluginBinding flutterPluginBinding) {
        // getClass on the binding throws NullPointerException at once if it is null, before any
        // field is set.
        flutterPluginBinding.getClass();
        this.pluginBinding = flutterPluginBinding;
        Context context = Objects.requireNonNull(flutterPluginBinding.applicationContext);
        this.callbackChannel = new TaskScheduler(context, new CallbackDispatcher(11, this));
        this.contextHolder = new TaskScheduler(context);
        PluginMessenger binaryMessenger = flutterPluginBinding.messenger;
        binaryMessenger.getClass();
        ChannelRegistrar.register(WorkApi.CHANNEL_NAME, binaryMessenger, this);
    }

    @Override
    public final void onDetachedFromEngine(PluginBinding flutterPluginBinding) {
        flutterPluginBinding.getClass();
        PluginMessenger binaryMessenger = flutterPluginBinding.messenger;
        binaryMessenger.getClass();
        // Unregisters the handler from the messenger
        ChannelRegistrar.register(WorkApi.CHANNEL_NAME, binaryMessenger, null);
        // callbackChannel, callbackHandle and backgroundWorker keep their values after detach;
        // only these two fields are reset.
        this.contextHolder = null;
        this.pluginBinding = null;
    }
}
