/*
 * Four policy constants; declaration order gives ordinals 0 to 3.
 */
package unnamed;

public enum PeriodicWorkPolicy {
    REPLACE,
    KEEP,
    UPDATE,
    CANCEL_AND_REENQUEUE;

    PeriodicWorkPolicy() {
    }
}
