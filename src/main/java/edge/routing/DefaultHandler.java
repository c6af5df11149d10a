/*
 * The viewChanged body is empty, so views always have a listener that has no side effects.
 */
package edge.routing;

/**
 * The handler every default view has. Realizers paint from their current state, so the view
 * itself needs nothing done on a change; a component that shows the view adds its own handler to
 * repaint.
 */
class DefaultHandler implements Handler {
    @Override
    public void viewChanged(VisualGraph view) {
    }
}
