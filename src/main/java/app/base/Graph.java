/*
 * Owns the node and edge lists and a keyed registry of data providers. createEdge also appends the
 * edge to its source's out-list and its target's in-list; removal undoes both, and reindex
 * renumbers the rest, so an element's index always equals its list position. Cursors walk copies
 * of the lists, so callers can remove elements while iterating. Maps come fresh from createNodeMap
 * or createEdgeMap and keep no link to the graph.
 */
package app.base;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * A directed graph. Node and edge indices are their positions in the graph's node and edge order,
 * kept dense as elements are removed or the order is sorted. Data providers are registered by key.
 */
public class Graph {
   private final ArrayList<Node> nodes = new ArrayList<>();
   private final ArrayList<Edge> edges = new ArrayList<>();
   private final HashMap<Object, DataProvider> providers = new HashMap<>();

   public Node createNode() {
      Node v = new Node(this);
      v.index = nodes.size();
      nodes.add(v);
      return v;
   }
   public Edge createEdge(Node source, Node target) {
      Edge e = new Edge(this, source, target);
      e.index = edges.size();
      edges.add(e);
      source.outEdges.add(e);
      target.inEdges.add(e);
      return e;
   }
   /** Removes the node and every edge at it. */
   public void removeNode(Node v) {
      // v.edges() is a copy, so removals inside the loop do not disturb the walk; a self-loop
      // appears twice in it, and contains skips the second copy, which is already gone.
      for(EdgeCursor c = v.edges(); c.ok(); c.next()) {
         if(contains(c.edge())) {
            removeEdge(c.edge());
         }
      }
      // remove(Object) finds v by identity, as Node does not override equals; reindex then closes
      // the gap.
      nodes.remove(v);
      reindex(nodes);
   }
   public void removeEdge(Edge e) {
      e.source.outEdges.remove(e);
      e.target.inEdges.remove(e);
      edges.remove(e);
      // Each removal renumbers all edges in one pass; e itself keeps its old index, which contains
      // relies on.
      reindex(edges);
   }
   public boolean contains(Edge e) {
      // A removed edge may still hold an index in range, so the edge at that index must also be e
      // itself.
      return e.index < edges.size() && edges.get(e.index) == e;
   }
   public int nodeCount() {
      return nodes.size();
   }
   public int edgeCount() {
      return edges.size();
   }
   public NodeCursor nodes() {
      return new ArrayCursor(nodes.toArray());
   }
   public EdgeCursor edges() {
      return new ArrayCursor(edges.toArray());
   }
   public Node[] getNodeArray() {
      return nodes.toArray(new Node[0]);
   }
   @SuppressWarnings("unchecked")
   public void sortNodes(Comparator c) {
      nodes.sort(c);
      reindex(nodes);
   }
   public NodeMap createNodeMap() {
      // Each call returns a new, empty map; the dispose methods do nothing because these maps hold
      // no graph state.
      return new HashItemMap();
   }
   public EdgeMap createEdgeMap() {
      return new HashItemMap();
   }
   public void disposeNodeMap(NodeMap map) {
   }
   public void disposeEdgeMap(EdgeMap map) {
   }
   public void addDataProvider(Object key, DataProvider provider) {
      // A second provider under the same key replaces the first.
      providers.put(key, provider);
   }
   public DataProvider getDataProvider(Object key) {
      return providers.get(key);
   }
   public void removeDataProvider(Object key) {
      providers.remove(key);
   }

   /**
    * Dispatches on element type, so the list must hold only nodes or only edges, as it does for
    * both callers.
    */
   private static void reindex(ArrayList<?> list) {
      for(int i = 0; i < list.size(); i++) {
         Object o = list.get(i);
         if(o instanceof Node) {
            ((Node)o).index = i;
         } else {
            ((Edge)o).index = i;
         }
      }
   }
}
