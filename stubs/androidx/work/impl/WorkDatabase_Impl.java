/*
 * Stands in for androidx.work.impl.WorkDatabase_Impl, the class Room's annotation processor
 * generates for WorkDatabase. It gives an open delegate and requires no auto-migration spec and
 * no type converter; no SQLite engine stands behind it, so it has no open helper.
 */
package androidx.work.impl;

import unnamed.AutoMigrationResult;

public class WorkDatabase_Impl extends WorkDatabase {
    @Override
    public AutoMigrationResult createAutoMigration() {
        return new AutoMigrationResult();
    }

    @Override
    public Object createOpenHelper() {
        return null;
    }
}
