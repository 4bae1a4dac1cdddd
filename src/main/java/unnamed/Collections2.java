/*
 * Joins a collection's elements into one string with a separator, a prefix and a postfix.
 */
package unnamed;

import java.util.Collection;

public final class Collections2 {

    /**
     * A null prefix or postfix means none. The transform and the defaults mask are the unused
     * default arguments of the call sites (elements are joined by String.valueOf).
     */
    public static String joinToString(Collection collection, String separator, String prefix, String postfix, Object transform, int defaultsMask) {
        StringBuilder sb = new StringBuilder(prefix == null ? "" : prefix);
        boolean first = true;
        for (Object element : collection) {
            if (!first) sb.append(separator);
            sb.append(element);
            first = false;
        }
        return sb.append(postfix == null ? "" : postfix).toString();
    }
}
