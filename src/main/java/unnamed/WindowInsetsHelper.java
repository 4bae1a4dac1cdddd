/*
 * Raises a holder's bottom inset so it reaches the lowest caption-bar rectangle of the activity
 * window found from the context. When there is no activity, window or root insets, or before API
 * 35 (which has no bounding rectangles), the rectangle list is empty and the bottom value stays
 * unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.Window;
import android.view.WindowInsets;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class WindowInsetsHelper {
    public static void applyBottomInset(Context context, InsetsHolder insets) {
        Window window;
        Activity activity = ActivityFinder.findActivity(context);
        WindowInsets windowInsets = null;
        if (activity != null && (window = activity.getWindow()) != null) {
            windowInsets = window.getDecorView().getRootWindowInsets();
        }
        List boundingRects = windowInsets == null || Build.VERSION.SDK_INT < 35 ? Collections.EMPTY_LIST : windowInsets.getBoundingRects(WindowInsets.Type.captionBar());
        int i = insets.bottom;
        // Widens the inset to cover the caption bar's bounding rects
        Iterator it = boundingRects.iterator();
        while (it.hasNext()) {
            // Only ever grows the value: with bottom 20 and rectangle bottoms 32 and 10, the
            // result is 32.
            i = Math.max(i, ((Rect) it.next()).bottom);
        }
        insets.bottom = i;
    }
}
