/*
 * A continuation: the context it runs in, and resumeWith, which takes a result (a value, or a
 * Failure).
 */
package unnamed;

public interface ContinuationRef {

    CoroContext getContext();

    void resumeWith(Object result);
}
