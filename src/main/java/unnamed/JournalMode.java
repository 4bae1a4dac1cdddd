/*
 * A database's journal mode; AUTOMATIC is resolved when the configuration is built.
 */
package unnamed;

public enum JournalMode {
    AUTOMATIC,
    TRUNCATE,
    WRITE_AHEAD_LOGGING
}
