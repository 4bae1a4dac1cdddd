/*
 * Clears ReminderManager.notificationHelper when the activity is destroyed. When a notification is
 * tapped while the activity is already running, its "didit_payload" string is passed to
 * eventChannel as an "opened" event.
 */
package app.didit.didit;

import android.content.Intent;

import unnamed.AppChannel;
import unnamed.BackgroundWorkPlugin;
import unnamed.BaseActivity;
import unnamed.ChannelHolder;
import unnamed.PluginBinding;
import unnamed.ReminderManager;

public final class MainActivity extends BaseActivity {
    public AppChannel eventChannel;

    /** The start: attaches the background-work plugin and opens the channel the app listens on. */
    @Override
    public void configureEngine(PluginBinding binding) {
        addPlugin(new BackgroundWorkPlugin());
        eventChannel = new AppChannel(binding.messenger, "didit/events");
        ReminderManager.notificationHelper = new ChannelHolder(eventChannel);
    }

    @Override
    public void onDestroy() {
        ReminderManager.notificationHelper = null;
        super.onDestroy();
    }

    /** A tapped notification brings a live app its payload. */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String payload = intent.getStringExtra("didit_payload");
        if (payload != null && eventChannel != null) eventChannel.invoke("opened", payload, null);
    }
}
