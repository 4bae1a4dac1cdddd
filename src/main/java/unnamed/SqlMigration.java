/*
 * A work database migration that needs the app's context; without versions it is the one from
 * 9 to 10.
 */
package unnamed;

import android.content.Context;

public class SqlMigration extends SchemaMigration {
    public SqlMigration(Context context, int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    public SqlMigration(Context context) {
        this(context, 9, 10);
    }
}
