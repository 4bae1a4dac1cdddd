/*
 * A function of two arguments; as a suspend block, invoke(receiver, continuation) returns its
 * value or SuspendMarker.COROUTINE_SUSPENDED.
 */
package unnamed;

public interface Request extends FunctionMarker {
    Object invoke(Object receiver, Object continuation);
}
