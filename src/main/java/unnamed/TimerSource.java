/*
 * The timer an AppHelpers subclass hands out.
 */
package unnamed;

public interface TimerSource {
}
