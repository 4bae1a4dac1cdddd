/*
 * The base of a Room-style database class: what createWorkDatabase wires in, and the hooks a
 * generated subclass (<Name>_Impl) fills. By default none requires a spec, a migration or a
 * type converter.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public abstract class DbBase {
    public Object config;
    public ConnectionHelper connectionManager;
    public Object openHelper;
    public final Map typeConverterMap = new LinkedHashMap();
    public Executor internalQueryExecutor;
    public ExecutorPool internalTransactionExecutor;
    public ScopeOwner coroutineScope;
    public CoroContext transactionDispatcher;
    public boolean allowMainThreadQueries;

    /** The open delegate; generated code that has none leaves this default. */
    public AutoMigrationResult createAutoMigration() {
        throw new NotImplementedFailure("Generated code didn't implement createAutoMigration");
    }

    public abstract Object createOpenHelper();

    /** The auto-migration spec classes the database requires. */
    public Set autoMigrationSpecs() {
        return new LinkedHashSet();
    }

    /** The auto migrations, given the provided spec for each required one. */
    public List createAutoMigrations(LinkedHashMap specs) {
        return new ArrayList();
    }

    /** For each type, the converter classes it requires. */
    public LinkedHashMap typeConverters() {
        return new LinkedHashMap();
    }
}
