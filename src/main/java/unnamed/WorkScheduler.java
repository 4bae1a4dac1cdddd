/*
 * A scheduler of the work runtime (the system job scheduler or the in-process one).
 */
package unnamed;

public abstract class WorkScheduler {
}
