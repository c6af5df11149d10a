package edge.routing;

/**
 * A part of an EdgeTraversal's work, done in steps: each step runs until the traversal has new
 * pending work or this part is finished.
 */
interface PendingWork {

    /**
     * Runs the next step; true once this part is finished.
     */
    boolean finishedAfterStep();
}
