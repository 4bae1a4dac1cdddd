/*
 * The database's connection manager: it keeps the configuration the database was built with.
 * No SQLite engine stands behind it, so it has no open connection.
 */
package unnamed;

public class ConnectionHelper {
    public final DbConfig config;

    public ConnectionHelper(DbConfig config, AutoMigrationResult openDelegate) {
        this.config = config;
    }

    public ConnectionHelper(DbConfig config, ClassRefOwner owner) {
        this.config = config;
    }

    public ConnectionSource connection() {
        return null;
    }
}
