/*
 * A connection source that is a support open helper.
 */
package unnamed;

public interface SupportConnection extends ConnectionSource {
}
