/*
 * The open helper factory of a named on-disk database: it opens through the given context.
 */
package unnamed;

import android.content.Context;

public class ContextOpenHelperFactory extends OpenHelperFactory {
    public final Context context;

    public ContextOpenHelperFactory(Context context) {
        this.context = context;
    }
}
