/*
 * Builds sets from fixed values.
 */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class SetBuilders {

    /** A set of the values in their given order, duplicates dropped. */
    public static Set<String> setOf(String[] values) {
        return new LinkedHashSet<>(Arrays.asList(values));
    }
}
