/*
 * Holds a directed edge's graph, two end nodes and an index that Graph assigns and renumbers; the
 * next-edge methods step through the node lists that Graph fills on creation.
 */
package app.base;

/**
 * A directed edge of a {@link Graph}.
 */
public class Edge {
   private final Graph graph;
   /**
    * Package-private so Graph can renumber it; it equals the edge's position in the graph's edge
    * list.
    */
   int index;
   final Node source;
   final Node target;

   protected Edge(Graph graph, Node source, Node target) {
      this.graph = graph;
      this.source = source;
      this.target = target;
   }
   public Graph getGraph() {
      return graph;
   }
   public Node source() {
      return source;
   }
   public Node target() {
      return target;
   }
   public boolean isSelfLoop() {
      return source == target;
   }
   /** The end of this edge that is not v. */
   public Node opposite(Node v) {
      // Any v other than source, including a node not on the edge, yields source; a self-loop
      // returns its one node.
      return v == source ? target : source;
   }
   public Edge nextInEdge() {
      int i = target.inEdges.indexOf(this) + 1;
      return i < target.inEdges.size() ? target.inEdges.get(i) : null;
   }
   public Edge nextOutEdge() {
      int i = source.outEdges.indexOf(this) + 1;
      return i < source.outEdges.size() ? source.outEdges.get(i) : null;
   }
   public String toString() {
      return "e" + index + "(" + source + "->" + target + ")";
   }
}
