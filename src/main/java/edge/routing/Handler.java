/*
 * Listener interface through which views announce content changes.
 */
package edge.routing;

/**
 * Told by a view when its content changed: after a refresh outside an update, and once when the
 * outermost update ends.
 */
interface Handler {
    void viewChanged(VisualGraph view);
}
