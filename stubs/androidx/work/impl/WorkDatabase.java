/*
 * Stands in for WorkManager's androidx.work.impl.WorkDatabase, the work runtime's Room database
 * class (abstract; Room generates WorkDatabase_Impl for it).
 */
package androidx.work.impl;

import unnamed.DbBase;

public abstract class WorkDatabase extends DbBase {
}
