/*
 * One step of a fold over a context's elements. Kind 2 asks whether an element must be copied
 * into a child coroutine's context; no element of this runtime keeps per-coroutine state, so the
 * answer stays the initial one.
 */
package unnamed;

public class ContextFold {
    public final int kind;

    public ContextFold(int kind) {
        this.kind = kind;
    }

    public Boolean apply(Boolean result, CoroContext element) {
        return result;
    }
}
