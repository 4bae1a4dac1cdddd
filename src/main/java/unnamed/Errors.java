/*
 * Throws the standard errors; the methods never return.
 */
package unnamed;

/**
 * Each method throws on every call, so code after a call to one is never reached.
 */
public class Errors {

    public static void error(String message) {
        throw new IllegalStateException(message);
    }

    public static void argumentError(String message) {
        throw new IllegalArgumentException(message);
    }

    /**
     * Concatenation turns a null value into "null".
     */
    public static void errorFor(String before, Object value, String after) {
        throw new IllegalStateException(before + value + after);
    }
}
