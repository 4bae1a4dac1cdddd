/*
 * How a coroutine starts: DEFAULT dispatches its block at once, LAZY only when started.
 */
package unnamed;

public enum CoroStart {
    DEFAULT,
    LAZY
}
