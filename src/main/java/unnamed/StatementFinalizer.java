/*
 * Starts and stops work through the processor, on the task executor.
 */
package unnamed;

public class StatementFinalizer {
    public final WorkProcessor processor;
    public final TaskExecutor taskExecutor;

    public StatementFinalizer(WorkProcessor processor, TaskExecutor taskExecutor) {
        this.processor = processor;
        this.taskExecutor = taskExecutor;
    }
}
