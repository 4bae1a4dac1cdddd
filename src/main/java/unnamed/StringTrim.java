/*
 * Trims trailing whitespace from a string.
 */
package unnamed;

public class StringTrim {
    public static String trimEnd(String s) {
        int end = s.length();
        while (end > 0 && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(0, end);
    }
}
