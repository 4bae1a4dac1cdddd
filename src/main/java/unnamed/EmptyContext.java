/*
 * The context without elements.
 */
package unnamed;

/**
 * A context with no elements; INSTANCE is the one value, since the constructor is private.
 */
public final class EmptyContext implements CoroContext {
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    @Override
    public CoroContext plus(Object other) {
        // Merging returns the other context unchanged; the cast throws if other is not a
        // CoroContext.
        return (CoroContext) other;
    }

    @Override
    public Object fold(Boolean initial, ContextFold operation) {
        // With no elements to visit, the fold's result is initial itself.
        return initial;
    }
}
