/*
 * Marks an object as a function value, so that isFunctionOfArity may ask its arity.
 */
package unnamed;

public interface FunctionMarker {
}
