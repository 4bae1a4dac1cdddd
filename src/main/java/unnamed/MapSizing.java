/*
 * Hash-map sizing: the initial capacity that holds a number of entries without a rehash at the
 * default load factor of 0.75.
 */
package unnamed;

public final class MapSizing {

    public static int capacityFor(int expectedSize) {
        if (expectedSize < 3) return expectedSize + 1;
        return (int) (expectedSize / 0.75f + 1.0f);
    }
}
