/*
 * A function value that states its arity itself.
 */
package unnamed;

public interface FunctionWithArity extends FunctionMarker {
    int arity();
}
