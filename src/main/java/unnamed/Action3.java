/*
 * A function of 3 arguments (only its arity is asked).
 */
package unnamed;

public interface Action3 extends FunctionMarker {
}
