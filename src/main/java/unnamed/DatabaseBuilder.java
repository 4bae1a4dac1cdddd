/*
 * The settings for building the WorkDatabase, read by createWorkDatabase. addMigration records a
 * migration's start and end versions and puts it in the migration container.
 */
package unnamed;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class DatabaseBuilder {
    public final Context context;
    public final String name;
    public final ClassReference klass = new ClassReference(WorkDatabase.class);
    public boolean inMemory;
    public OpenHelperFactory factory;
    public Executor queryExecutor;
    public Executor transactionExecutor;
    public final ArrayList migrations = new ArrayList();
    public boolean allowMainThreadQueries;
    public boolean allowDestructive;
    public boolean requireMigrations;
    /** Versions from which a destructive fallback was allowed. */
    public final LinkedHashSet fallbackStartVersions = new LinkedHashSet();
    /** Every start and end version given to addMigration. */
    public final Set migrationVersions = new LinkedHashSet();
    public long autoCloseTimeout = -1L;
    public JournalMode journalMode = JournalMode.AUTOMATIC;
    /** The provided type converters. */
    public final List typeConverterList = new ArrayList();
    /** The provided auto-migration specs. */
    public final List autoMigrations = new ArrayList();
    /** The migration container: migrations given to addMigration. */
    public final MigrationContainer migrationContainer = new MigrationContainer();
    public Object callbacks;

    public DatabaseBuilder(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void addMigration(SchemaMigration migration) {
        migrationVersions.add(migration.startVersion);
        migrationVersions.add(migration.endVersion);
        migrationContainer.addMigration(migration);
    }
}
