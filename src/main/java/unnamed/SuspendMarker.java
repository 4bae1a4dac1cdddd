/*
 * The value a suspend block returns when it will deliver its result later through its
 * continuation.
 */
package unnamed;

public class SuspendMarker {
    public static final Object COROUTINE_SUSPENDED = new Marker("COROUTINE_SUSPENDED", 0);
}
