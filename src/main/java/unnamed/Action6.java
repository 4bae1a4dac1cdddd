/*
 * A function of 6 arguments (only its arity is asked).
 */
package unnamed;

public interface Action6 extends FunctionMarker {
}
