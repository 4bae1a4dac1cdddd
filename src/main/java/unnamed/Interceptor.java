/*
 * A context element that runs continuations' resumptions: dispatch hands it the task.
 */
package unnamed;

public abstract class Interceptor implements CoroContext {

    public abstract void dispatch(Runnable task);

    @Override
    public Object get(InterceptorKey key) {
        return this;
    }
}
