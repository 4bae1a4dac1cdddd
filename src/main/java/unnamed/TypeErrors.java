/*
 * Rejects a type that a reflective constructor cannot handle.
 */
package unnamed;

import java.lang.reflect.Type;

public class TypeErrors {
    /** Always throws IllegalArgumentException with the message followed by the type. */
    public static void fail(Type type, String message) {
        throw new IllegalArgumentException(message + type);
    }
}
