/*
 * A function of 4 arguments (only its arity is asked).
 */
package unnamed;

public interface Action4 extends FunctionMarker {
}
