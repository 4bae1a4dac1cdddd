/*
 * A function of one Boolean argument.
 */
package unnamed;

public interface Action1 extends FunctionMarker {
    void invoke(Boolean value);
}
