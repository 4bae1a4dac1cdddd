/*
 * Turns a map of widget sizes to layouts into one RemoteViews that the launcher picks from by the
 * widget's current size (API 31 and later).
 */
package unnamed;

import android.util.SizeF;
import android.widget.RemoteViews;

import java.util.LinkedHashMap;

public final class SizeMapper {

    public static RemoteViews map(LinkedHashMap<SizeF, RemoteViews> layouts) {
        return new RemoteViews(layouts);
    }
}
