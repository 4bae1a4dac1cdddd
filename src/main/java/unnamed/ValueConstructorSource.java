/*
 * Something that creates a new value on request.
 */
package unnamed;

public interface ValueConstructorSource {
    Object create();
}
