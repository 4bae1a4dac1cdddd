/*
 * A coroutine scope: the context its coroutines start from.
 */
package unnamed;

public class ScopeOwner {
    public final CoroContext context;

    public ScopeOwner(CoroContext context) {
        this.context = context;
    }

    public CoroContext scopeContext() {
        return context;
    }
}
