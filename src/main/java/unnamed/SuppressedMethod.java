/*
 * Throwable.addSuppressed looked up reflectively, for platforms that may lack it; null if absent.
 */
package unnamed;

import java.lang.reflect.Method;

public class SuppressedMethod {
    public static final Method method = find();

    private static Method find() {
        try {
            return Throwable.class.getMethod("addSuppressed", Throwable.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
