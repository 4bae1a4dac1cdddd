/* The start of MainActivity: the engine plugin, the event channel and tapped notifications. */
package app.didit.didit;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.BackgroundWorkPlugin;
import unnamed.PluginMessenger;
import unnamed.ReminderManager;
import unnamed.WorkApi;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startWiresEngineAndTappedPayloadReachesChannel() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // The binding's messenger records the registered handlers and every message sent.
        PluginMessenger m = a.binding.messenger;
        BackgroundWorkPlugin plugin = (BackgroundWorkPlugin) a.plugins.get(0);
        // Startup attaches the plugin to this binding, registers it under the work channel name,
        // and installs the event channel as the notification helper.
        assertSame(a.binding, plugin.pluginBinding);
        assertSame(plugin, m.handlers.get(WorkApi.CHANNEL_NAME));
        assertSame(a.eventChannel, ReminderManager.notificationHelper.channel);

        c.newIntent(new Intent().putExtra("didit_payload", "p1"));
        // Only the intent with a payload sends an "opened" event, so exactly one message is
        // recorded.
        c.newIntent(new Intent());
        assertEquals(1, m.sent.size());
        assertArrayEquals(new Object[]{"didit/events", "opened", "p1"}, m.sent.get(0));

        // Destroying the activity undoes all three links, leaving the helper, the binding and the
        // handler null.
        c.destroy();
        assertNull(ReminderManager.notificationHelper);
        assertNull(plugin.pluginBinding);
        assertNull(m.handlers.get(WorkApi.CHANNEL_NAME));
    }
}
