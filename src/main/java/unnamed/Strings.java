/*
 * String building.
 */
package unnamed;

public class Strings {
    /**
     * Appends the decimal form, e.g. "n" and 5 give "n5".
     */
    public static String concat(String s, int value) {
        return s + value;
    }
}
