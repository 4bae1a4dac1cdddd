/*
 * Argument checks that fail with IllegalArgumentException.
 */
package unnamed;

public class Checks {
    /** checkEmpty's rejection of a collection that has elements. */
    public static void reject() {
        throw new IllegalArgumentException("Collection is not empty.");
    }
}
