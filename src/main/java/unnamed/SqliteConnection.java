/*
 * A connection source that is a plain SQLite driver.
 */
package unnamed;

public interface SqliteConnection extends ConnectionSource {
}
