/*
 * traverse seeds the work with enter(start), then repeatedly steps the PendingWork on top of a
 * local stack. visit enters an edge's target, which records the node and queues a
 * PendingNodeIterator over its out-edges in pending. After each step, pending is moved onto the
 * stack, so new work runs before older work resumes, which gives depth-first order.
 */
package edge.routing;

import java.util.ArrayList;
import java.util.BitSet;

import app.base.Edge;
import app.base.EdgeList;
import app.base.Node;
import app.base.NodeList;

/**
 * A depth-first walk along out-edges that visits each node reachable from the start once. The
 * walk keeps its own stack of work instead of recursing; one traversal makes one walk.
 */
class EdgeTraversal {
    /** Work made by visit, moved onto the stack after each step. */
    final ArrayList<PendingWork> pending = new ArrayList<PendingWork>();
    /** The visited nodes, by index. */
    final BitSet visited = new BitSet();
    private final NodeList order = new NodeList();

    /**
     * The nodes reachable from start, start first, in the order they were visited.
     */
    NodeList traverse(Node start) {
        enter(start);
        // Moves the start node's work onto the local stack and empties pending, so pending only
        // ever holds work made by the latest step.
        ArrayList<PendingWork> stack = new ArrayList<PendingWork>(pending);
        pending.clear();
        while (!stack.isEmpty()) {
            // Work is popped only once it is finished. An unfinished top stays and is stepped
            // again after any new work pushed above it is done.
            if (stack.get(stack.size() - 1).finishedAfterStep()) {
                stack.remove(stack.size() - 1);
            }
            stack.addAll(pending);
            pending.clear();
        }
        // Returns the traversal's own list, and visited is never cleared. Calling traverse again
        // on the same object appends to the earlier result.
        return order;
    }

    void visit(Edge edge) {
        enter(edge.target());
    }

    private void enter(Node v) {
        visited.set(v.index());
        order.add(v);
        pending.add(new PendingNodeIterator(this, new EdgeList(v.outEdges())));
    }
}
