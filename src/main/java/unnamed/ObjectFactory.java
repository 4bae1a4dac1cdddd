/*
 * Closable factory producing an object from a flag, request and response.
 */
package unnamed;

public interface ObjectFactory extends AutoCloseable {
    Object create(boolean z, Request request, Response response);
}
