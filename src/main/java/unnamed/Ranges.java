/*
 * Int ranges and clamping, and the context of a new coroutine.
 */
package unnamed;

public class Ranges {

    /** [from, to): new IntSpan(from, to - 1, 1). */
    public static IntSpan until(int from, int to) {
        return new IntSpan(from, to - 1, 1);
    }

    public static int coerceIn(int value, int min, int max) {
        return value < min ? min : value > max ? max : value;
    }

    /**
     * The parent context with added's elements replacing those of the same key. No element of
     * this runtime needs a per-coroutine copy, so a new coroutine and a plain merge are alike.
     */
    public static CoroContext newCoroutineContext(CoroContext parent, CoroContext added, boolean isNewCoroutine) {
        return parent.plus(added);
    }
}
