/*
 * Something a connection manager connects through: an SQLite driver, a support open helper, or
 * a wrapper around another source.
 */
package unnamed;

public interface ConnectionSource {
}
