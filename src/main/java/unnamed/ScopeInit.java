/*
 * The job element of a scope's context, with its parent job (null for a root scope).
 */
package unnamed;

public class ScopeInit implements CoroContext {
    public final Object parent;

    public ScopeInit(Object parent) {
        this.parent = parent;
    }
}
