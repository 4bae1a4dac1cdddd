/*
 * Wraps stylus handwriting for one view. The constructor turns off the view's automatic
 * handwriting on API 33 or later and registers itself on the given CompositionManager. Callers
 * then check support and start a session through the InputMethodManager.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class HandwritingController {
    public final View view;
    public final InputMethodManager inputMethodManager;

    public HandwritingController(View view, InputMethodManager inputMethodManager, CompositionManager compositionManager) {
        if (Build.VERSION.SDK_INT >= 33) {
            view.setAutoHandwritingEnabled(false);
        }
        this.view = view;
        this.inputMethodManager = inputMethodManager;
        compositionManager.handwritingController = this;
    }

    /**
     * Checks the API level first, so the availability query runs only on API 34 or later.
     */
    public final boolean isStylusHandwritingSupported() {
        return Build.VERSION.SDK_INT >= 34 && inputMethodManager.isStylusHandwritingAvailable();
    }

    public final boolean isStylusHandwritingAvailable() {
        return this.inputMethodManager.isStylusHandwritingAvailable();
    }

    public final void startStylusHandwriting() {
        this.inputMethodManager.startStylusHandwriting(this.view);
    }
}
