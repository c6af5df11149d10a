/*
 * Adds typed access to the current node to the list cursor.
 */
package app.base;

/** A cursor over nodes. */
public interface NodeCursor extends ListCursor {
   Node node();
}
