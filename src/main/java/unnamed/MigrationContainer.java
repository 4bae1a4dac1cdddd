/*
 * A database's migrations by start version, then by end version; a later one for the same pair
 * replaces the earlier.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class MigrationContainer {
    public final LinkedHashMap<Integer, Map<Integer, SchemaMigration>> migrations = new LinkedHashMap<>();

    public void addMigration(SchemaMigration migration) {
        migrations.computeIfAbsent(migration.startVersion, k -> new TreeMap<>()).put(migration.endVersion, migration);
    }
}
