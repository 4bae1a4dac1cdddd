/*
 * String editing helpers.
 */
package unnamed;

public final class StringEdits {

    /** Replaces every occurrence of old in s by replacement, taken literally (no patterns). */
    public static String replaceAll(String s, String old, String replacement) {
        return s.replace(old, replacement);
    }
}
