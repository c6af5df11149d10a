/*
 * Adds typed access to the current edge to the list cursor.
 */
package app.base;

/** A cursor over edges. */
public interface EdgeCursor extends ListCursor {
   Edge edge();
}
