/*
 * A function of no argument.
 */
package unnamed;

public interface Action0 extends FunctionMarker {
    void invoke();
}
