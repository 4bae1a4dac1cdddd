/*
 * Whitespace checks on strings.
 */
package unnamed;

/**
 * trim reads s.length() first, so a null s throws a NullPointerException here rather than counting
 * as blank.
 */
public class StringChecks {
    public static boolean isBlank(String s) {
        return trim(s).isEmpty();
    }

    /** s without leading and trailing whitespace. */
    public static String trim(String s) {
        int start = 0;
        int end = s.length();
        // The second loop stops at start, so an all-whitespace string ends with start == end and
        // yields "".
        while (start < end && Character.isWhitespace(s.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(s.charAt(end - 1))) {
            end--;
        }
        return s.substring(start, end);
    }
}
