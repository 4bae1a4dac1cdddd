/*
 * A coroutine context: a set of elements, at most one per key. A single element is a context of
 * itself; the defaults here are those of an element.
 */
package unnamed;

public interface CoroContext {

    /** The interceptor (dispatcher) of the context, or null. */
    default Object get(InterceptorKey key) {
        return null;
    }

    /** This context with other's elements added, each replacing one of the same key. */
    default CoroContext plus(Object other) {
        return CombinedContext.of(this, (CoroContext) other);
    }

    default Object fold(Boolean initial, ContextFold operation) {
        return operation.apply(initial, this);
    }
}
