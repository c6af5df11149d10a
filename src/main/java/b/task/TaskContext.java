package b.task;

/**
 * The context of a task that a Worker runs; it has no members.
 */
public interface TaskContext {
}
