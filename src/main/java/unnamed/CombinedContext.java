/*
 * A context of two or more elements. Interceptors share one key, and so do jobs (a scope's
 * ScopeInit, a coroutine); any other element is keyed by its class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a flat list of context elements in which each key appears once, with a later element
 * replacing an earlier one of the same key. `of` makes the list, `elementsOf` flattens any context
 * into such a list, `get` asks each element in list order for the interceptor, and `fold` passes a
 * Boolean through the elements in that order.
 */
public final class CombinedContext implements CoroContext {
    final List<CoroContext> elements;

    private CombinedContext(List<CoroContext> elements) {
        this.elements = elements;
    }

    /**
     * With left holding interceptor A and coroutine J and right being interceptor B, the result is
     * [J, B]. A is dropped and B goes to the end. A single survivor is returned unwrapped.
     */
    static CoroContext of(CoroContext left, CoroContext right) {
        if (right == EmptyContext.INSTANCE) {
            return left;
        }
        List<CoroContext> all = new ArrayList<>(elementsOf(left));
        for (CoroContext element : elementsOf(right)) {
            // Keys are compared with ==; class keys match because each class has one Class object.
            all.removeIf(old -> keyOf(old) == keyOf(element));
            all.add(element);
        }
        return all.size() == 1 ? all.get(0) : new CombinedContext(all);
    }

    /**
     * For a combined context this returns its own list, not a copy; `of` copies it into a new
     * ArrayList before removing entries.
     */
    static List<CoroContext> elementsOf(CoroContext context) {
        if (context instanceof CombinedContext) {
            return ((CombinedContext) context).elements;
        }
        return context == EmptyContext.INSTANCE ? List.of() : List.of(context);
    }

    private static Object keyOf(CoroContext element) {
        if (element instanceof Interceptor) {
            return InterceptorKey.INSTANCE;
        }
        return element instanceof ScopeInit || element instanceof StateHolder ? ScopeInit.class : element.getClass();
    }

    @Override
    public Object get(InterceptorKey key) {
        for (CoroContext element : elements) {
            Object found = element.get(key);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public Object fold(Boolean initial, ContextFold operation) {
        Boolean result = initial;
        for (CoroContext element : elements) {
            result = operation.apply(result, element);
        }
        return result;
    }
}
