/* The engine-side helpers: the work plugin, stylus handwriting, window insets and app meta-data. */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.InsetsSource;
import android.view.InsetsState;
import android.view.View;
import android.view.WindowInsets;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EngineHelpersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pluginAttachRegistersAndDetachUnregisters() {
        BackgroundWorkPlugin plugin = new BackgroundWorkPlugin();
        // A null binding throws before anything is stored, so pluginBinding stays null.
        assertThrows(NullPointerException.class, () -> plugin.onAttachedToEngine(null));
        assertNull(plugin.pluginBinding);

        PluginBinding binding = new PluginBinding(app, new PluginMessenger());
        // Attaching registers the plugin as handler under WorkApi.CHANNEL_NAME, wires it into the
        // callback channel's dispatcher and keeps the application context.
        plugin.onAttachedToEngine(binding);
        assertSame(plugin, binding.messenger.handlers.get(WorkApi.CHANNEL_NAME));
        assertSame(plugin, plugin.callbackChannel.dispatcher.plugin);
        assertSame(app, plugin.contextHolder.context);

        // Detaching removes the handler and clears contextHolder and pluginBinding, but
        // callbackChannel stays set.
        plugin.onDetachedFromEngine(binding);
        assertTrue(binding.messenger.handlers.isEmpty());
        assertNull(plugin.contextHolder);
        assertNull(plugin.pluginBinding);
        assertNotNull(plugin.callbackChannel);
    }

    @Test
    public void handwritingStartsOnItsView() {
        View view = new View(app);
        InputMethodManager imm = app.getSystemService(InputMethodManager.class);
        CompositionManager manager = new CompositionManager();
        // The constructor registers the controller with the manager and turns off automatic
        // handwriting on the view.
        HandwritingController hc = new HandwritingController(view, imm, manager);
        assertSame(hc, manager.handwritingController);
        assertFalse(view.isAutoHandwritingEnabled());
        hc.startStylusHandwriting();
        // Robolectric's shadow records the views passed to startStylusHandwriting, and only this
        // view is there.
        assertEquals(List.of(view), shadowOf(imm).getStylusHandwritingViews());
    }

    @Test
    public void bottomInsetWithAndWithoutActivity() {
        InsetsHolder holder = new InsetsHolder();
        holder.bottom = 20;
        // With a plain Application no activity window is reached, so bottom keeps 20.
        WindowInsetsHelper.applyBottomInset(app, holder);
        assertEquals(20, holder.bottom);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int caption = WindowInsets.Type.captionBar();
        // A caption-bar source 32 pixels tall with two bounding rectangles, fed through the
        // window's insets controller.
        InsetsSource source = new InsetsSource(InsetsSource.createId(null, 0, caption), caption);
        source.setFrame(new Rect(0, 0, 100, 32));
        source.setBoundingRects(new Rect[]{new Rect(0, 0, 50, 32), new Rect(60, 0, 90, 10)});
        InsetsState state = new InsetsState();
        state.addSource(source);
        activity.getWindow().getDecorView().getViewRootImpl().getInsetsController().onStateChanged(state);
        // Idling the main looper delivers the posted insets change before the helper reads it.
        shadowOf(Looper.getMainLooper()).idle();
        // A ContextWrapper around the activity still reaches its window, and bottom becomes 32,
        // replacing the earlier 20 rather than adding to it.
        WindowInsetsHelper.applyBottomInset(new ContextWrapper(activity), holder);
        assertEquals(32, holder.bottom);
    }

    @Test
    public void readAppMetadataUsesFallbacks() {
        // With no meta-data set, first is null.
        assertNull(AppHelpers.readAppMetadata(app).first);

        Bundle meta = new Bundle();
        // Only the fallback key is set for first, while second has both keys: first falls back to
        // "f2" and second takes its primary "s1".
        meta.putString(MetaKeys.FIRST_FALLBACK.name, "f2");
        meta.putString(MetaKeys.SECOND.name, "s1");
        meta.putString(MetaKeys.SECOND_FALLBACK.name, "s2");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = meta;
        Info info = AppHelpers.readAppMetadata(app);
        assertEquals("f2", info.first);
        assertEquals("s1", info.second);
    }
}
