/*
 * A connection source that wraps another one; unwrap gives the wrapped source.
 */
package unnamed;

public interface Wrapper extends ConnectionSource {
    ConnectionSource unwrap();
}
