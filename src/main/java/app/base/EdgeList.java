/*
 * An item list meant for edges, built empty, from one edge, or by copying what a cursor yields.
 */
package app.base;

/** A list of edges. */
public class EdgeList extends ItemList {
   public EdgeList() {
   }
   public EdgeList(Edge e) {
      add(e);
   }
   public EdgeList(EdgeCursor c) {
      super(c);
   }
}
