package edge.routing;

/**
 * Walks the item list's edges from last to first. Each edge that is not a self-loop and whose
 * target is unvisited is handed to traversal.visit. Walking happens only while traversal.pending
 * is empty.
 */
final class PendingNodeIterator implements PendingWork {
    private final app.base.EdgeCursor iterator;
    private final EdgeTraversal traversal;

    PendingNodeIterator(EdgeTraversal traversal, app.base.ItemList items) {
        this.traversal = traversal;
        this.iterator = items.edges();
        this.iterator.toLast();
    }

    // Visits edges while nothing is pending; the result is the negated cursor state.
    public boolean finishedAfterStep() {
        boolean flag = NodeRealizer.controlFlag;
        boolean state;
        while (true) {
            if (this.iterator.ok()) {
                // Walking stops once the traversal has pending work, leaving the cursor on the
                // current edge for the next call.
                state = this.traversal.pending.isEmpty();
                if (flag) {
                    break;
                }
                if (state) {
                    app.base.Edge edge = this.iterator.edge();
                    if (!edge.isSelfLoop() && !this.traversal.visited.get(edge.target().index())) {
                        this.traversal.visit(edge);
                    }
                    this.iterator.prev();
                    if (!flag) {
                        continue;
                    }
                }
            }
            state = this.iterator.ok();
            break;
        }
        return !state;
    }
}
