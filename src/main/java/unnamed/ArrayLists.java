/*
 * List builders.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class ArrayLists {
    /** A fixed-size list over the given items, in order. */
    public static <T> List<T> listOf(T[] items) {
        return Arrays.asList(items);
    }
}
