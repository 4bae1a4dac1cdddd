/*
 * The device's API level, boxed, as the version-dependent helpers read it.
 */
package unnamed;

import android.os.Build;

public class AndroidVersion {
    public static final Integer sdkInt = Build.VERSION.SDK_INT;
}
