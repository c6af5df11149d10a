/*
 * Keeps a node's graph, its index and its incoming and outgoing edge lists, which Graph fills and
 * empties; the lists keep creation order until sorted.
 */
package app.base;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * A node of a {@link Graph}: its index is its position in the graph's node order.
 */
public class Node {
   private final Graph graph;
   int index;
   /**
    * Package-private so Graph and Edge can update and scan them; sorting them changes what
    * firstInEdge, firstOutEdge and Edge's next-edge methods return.
    */
   final ArrayList<Edge> inEdges = new ArrayList<>();
   final ArrayList<Edge> outEdges = new ArrayList<>();

   protected Node(Graph graph) {
      this.graph = graph;
   }
   public Graph getGraph() {
      return graph;
   }
   public int index() {
      return index;
   }
   public Edge firstInEdge() {
      return inEdges.isEmpty() ? null : inEdges.get(0);
   }
   public Edge firstOutEdge() {
      return outEdges.isEmpty() ? null : outEdges.get(0);
   }
   /** The in-edges, then the out-edges; a self-loop appears twice. */
   public EdgeCursor edges() {
      // The combined list is copied into the cursor, so the walk is unaffected by later edge
      // removal.
      ArrayList<Edge> all = new ArrayList<>(inEdges);
      all.addAll(outEdges);
      return new ArrayCursor(all.toArray());
   }
   public EdgeCursor outEdges() {
      return new ArrayCursor(outEdges.toArray());
   }
   @SuppressWarnings("unchecked")
   public void sortInEdges(Comparator c) {
      inEdges.sort(c);
   }
   @SuppressWarnings("unchecked")
   public void sortOutEdges(Comparator c) {
      outEdges.sort(c);
   }
   public String toString() {
      return "n" + index;
   }
}
