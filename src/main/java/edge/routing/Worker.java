/*
 * Handle on background work: its thread, cancellation, completion, error and TaskContext.
 */
package edge.routing;

public interface Worker {
    Thread getThread();

    void cancel();

    boolean isDone();

    Throwable getError();

    b.task.TaskContext getContext();
}
