/*
 * A continuation that can be intercepted; AppHelpers.intercepted caches the intercepted form here.
 */
package unnamed;

public abstract class Response implements ContinuationRef {
    public ContinuationRef intercepted;
}
