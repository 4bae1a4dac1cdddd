/*
 * The state an AppHelpers subclass hands out and subscribes to.
 */
package unnamed;

public interface StateValue {
}
