/*
 * A built database configuration. Only what the database, its connection manager and canMigrate
 * read is kept.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * Keeps, after building, the settings that the database, its connection manager and canMigrate
 * read. Everything is final except callbacks. The constructor takes the full builder argument list
 * by position and stores only some of it. Neighbouring parameters share types, such as the two
 * Executors and the boolean pairs, so a swap would still compile.
 */
public class DbConfig {
    public final String name;
    public final JournalMode journalMode;
    public final MigrationContainer migrationContainer;
    /** The provided auto-migration specs. */
    public final List migrationsList;
    public final List typeConverterList;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final boolean allowMainThreadQueries;
    public final boolean allowDestructive;
    public final Set excludedVersions;
    public final boolean requireMigrations;
    /**
     * The constructor never sets this, so it stays null until assigned afterwards.
     */
    public Object callbacks;

    /**
     * The context, factory, holders list, inMemory flag and the unused parameters are accepted but
     * not stored.
     */
    public DbConfig(Context context, String name, OpenHelperFactory factory, List typeConverters, ArrayList holders, boolean inMemory, JournalMode journalMode, Executor queryExecutor, Executor transactionExecutor, Object unused10, boolean allowMainThreadQueries, boolean allowDestructive, Set excludedVersions, Object unused14, Object unused15, Object unused16, List autoMigrationSpecs, MigrationContainer migrationContainer, boolean requireMigrations, Object unused20, Object unused21) {
        this.name = name;
        this.journalMode = journalMode;
        this.migrationContainer = migrationContainer;
        // The auto-migration spec list, the seventeenth argument, is stored here rather than the
        // holders list.
        this.migrationsList = autoMigrationSpecs;
        this.typeConverterList = typeConverters;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.allowDestructive = allowDestructive;
        this.excludedVersions = excludedVersions;
        this.requireMigrations = requireMigrations;
    }
}
