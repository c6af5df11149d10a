/*
 * Subclasses implement apply using the snapshot in state, which the constructor takes from the
 * realizer.
 */
package edge.routing;

/**
 * An undo action for an edge: the realizer's state is saved when the action is made, before the
 * editor changes the edge.
 */
abstract class EdgeStateAction {
    final EdgeRealizer.State state;

    EdgeStateAction(EdgeEditor editor, EdgeRealizer realizer) {
        this.state = realizer.saveState();
    }

    public abstract void apply();
}
