/*
 * The state of a coroutine that has not completed: NEW (lazy, not started) or ACTIVE.
 */
package unnamed;

public final class PendingState {
    public static final PendingState NEW = new PendingState();
    public static final PendingState ACTIVE = new PendingState();

    private PendingState() {
    }
}
