/* createWorkDatabase, canMigrate, useResource, throwSqlError and matchesParenthesized. */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.SQLException;

import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.impl.background.systemjob.SystemJobService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WorkDatabaseTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private WorkRuntime build() {
        // Each call builds a new runtime on its own single-thread executor.
        return AppHelpers.createWorkDatabase(app, new RuntimeConfig(Executors.newSingleThreadExecutor(), new FrameworkFactory(0)));
    }

    @Test
    public void createWorkDatabaseBuildsTheRuntime() {
        WorkRuntime rt = build();
        assertTrue(rt.database instanceof WorkDatabase_Impl);
        DbConfig c = rt.database.connectionManager.config;
        assertEquals("androidx.work.workdb", c.name);
        assertEquals(JournalMode.WRITE_AHEAD_LOGGING, c.journalMode);
        // Keyed by start version, then end version; 15 start versions are registered.
        Map<Integer, Map<Integer, SchemaMigration>> m = c.migrationContainer.migrations;
        assertEquals(15, m.size());
        // Some steps are shared Migrations constants, while others, such as 9 to 10 and 21 to 22,
        // are SqlMigration objects.
        assertSame(Migrations.M1, m.get(1).get(2));
        assertSame(Migrations.M14, m.get(14).get(15));
        assertTrue(m.get(9).get(10) instanceof SqlMigration);
        assertTrue(m.get(21).get(22) instanceof SqlMigration);
        // queries run on the task executor's serial pool, transactions reuse it
        assertSame(rt.taskExecutor.executor, c.queryExecutor);
        assertSame(c.queryExecutor, c.transactionExecutor);
        assertSame(c.queryExecutor, rt.database.internalQueryExecutor);
        assertNotNull(rt.database.transactionDispatcher);
        // Building the runtime also leaves SystemJobService enabled.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, SystemJobService.class)));
        // Two schedulers, in order: the job scheduler first, then RoomManager.
        assertEquals(2, rt.schedulers.size());
        assertTrue(rt.schedulers.get(0) instanceof JobSchedulerImpl);
        assertTrue(rt.schedulers.get(1) instanceof RoomManager);

        // On a low-RAM device the journal mode becomes TRUNCATE instead of write-ahead logging.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setIsLowRamDevice(true);
        assertEquals(JournalMode.TRUNCATE, build().database.connectionManager.config.journalMode);
    }

    private static DbConfig config(boolean requireMigrations, boolean allowDestructive, Set<Integer> excluded) {
        // Fills only allowDestructive, the excluded versions and requireMigrations; every other
        // argument is null or false.
        return new DbConfig(null, null, null, null, null, false, null, null, null, null, false, allowDestructive, excluded,
                null, null, null, null, null, requireMigrations, null, null);
    }

    @Test
    public void canMigrateRules() {
        // Going from 5 to 4 is refused when requireMigrations is set and allowed when it is not,
        // with allowDestructive true in both.
        assertFalse(AppHelpers.canMigrate(config(true, true, null), 5, 4));
        assertTrue(AppHelpers.canMigrate(config(false, true, null), 5, 4));
        // Going from 4 to 5 is allowed with both flags true and refused with both false.
        assertTrue(AppHelpers.canMigrate(config(true, true, null), 4, 5));
        assertFalse(AppHelpers.canMigrate(config(false, false, null), 4, 5));
        DbConfig excluded = config(false, true, Set.of(3));
        // A start version in the excluded set is refused even with allowDestructive true, while 4
        // is not excluded and passes.
        assertFalse(AppHelpers.canMigrate(excluded, 3, 5));
        assertTrue(AppHelpers.canMigrate(excluded, 4, 5));
    }

    @Test
    public void useResourceStepsOnceAndAlwaysCloses() {
        List<String> log = new ArrayList<>();
        // Each statement logs its step and its close, and the step fails for the SQL "bad".
        SqlConnection conn = sql -> new SqlStatement() {
            public void step() {
                log.add("step " + sql);
                if (sql.equals("bad")) throw new IllegalStateException("failed");
            }

            public void close() {
                log.add("close");
            }
        };
        // Prepares the SQL, steps exactly once, then closes.
        AppHelpers.useResource(conn, "ok");
        assertEquals(List.of("step ok", "close"), log);
        log.clear();
        // A failing step propagates unchanged, and close still runs afterwards.
        assertEquals("failed", assertThrows(IllegalStateException.class, () -> AppHelpers.useResource(conn, "bad")).getMessage());
        assertEquals(List.of("step bad", "close"), log);
    }

    @Test
    public void sqlErrorsAndParenthesizedMatch() {
        // The message combines the code and the text.
        assertEquals("Error code: 5, message: busy",
                assertThrows(SQLException.class, () -> AppHelpers.throwSqlError("busy", 5)).getMessage());
        assertTrue(AppHelpers.matchesParenthesized("abc", "abc"));
        // One outer pair of parentheses with spaces inside is allowed around the expected text.
        assertTrue(AppHelpers.matchesParenthesized("( abc )", "abc"));
        // "(a)(b)" strips to "a)(b" yet fails, because its first parenthesis does not enclose the
        // whole string; doubled, unbalanced, prefixed and empty inputs fail too.
        assertFalse(AppHelpers.matchesParenthesized("(a)(b)", "a)(b"));
        assertFalse(AppHelpers.matchesParenthesized("((abc))", "abc"));
        assertFalse(AppHelpers.matchesParenthesized("(abc", "abc"));
        assertFalse(AppHelpers.matchesParenthesized("x(abc)", "abc"));
        assertFalse(AppHelpers.matchesParenthesized("", "abc"));
    }
}
