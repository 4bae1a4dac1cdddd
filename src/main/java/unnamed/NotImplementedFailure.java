/*
 * Thrown by a member that generated code was meant to implement and did not.
 */
package unnamed;

public class NotImplementedFailure extends RuntimeException {
    public NotImplementedFailure(String message) {
        super(message);
    }
}
