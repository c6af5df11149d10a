package app.layout.hierarchic;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.Node;
import app.base.NodeMap;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.grouping.Grouping;
import app.util.DataProviderAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Assigns layers that meet the graph's edges and the constraints of the graph's
 * {@link ConstraintFactory}. Every constraint and edge is a difference constraint
 * rank(lower) &gt;= rank(upper) + distance: the layering is the longest-path solution of these,
 * then blocks of nodes are moved a layer at a time while that lowers the sum of weight times length,
 * where an edge weighs 1 and a constraint its given weight.
 * Group nodes get no layer and their edges are not followed.
 */
public class ConstraintLayerer {
   /** Graph key of the provider that holds the graph's constraint factory. */
   static final Object FACTORY_KEY = "app.layout.hierarchic.ConstraintLayerer.FACTORY_KEY";
   private boolean allowSameLayerEdges;

   /** Makes a constraint factory for the graph; it holds until its dispose is called. */
   public static ConstraintFactory createConstraintFactory(Graph graph) {
      final ConstraintFactory factory = new ConstraintFactory(graph);
      graph.addDataProvider(FACTORY_KEY, new DataProviderAdapter() {
         public Object get(Object key) {
            return factory;
         }
      });
      return factory;
   }

   /** Whether an edge may have both ends in one layer; otherwise its target lies below its source. */
   public void setAllowSameLayerEdges(boolean allow) {
      allowSameLayerEdges = allow;
   }

   /**
    * Stores the layer of each node that is no group node in rank, the top layer being 0.
    *
    * @param auxEdges receives the auxiliary edges that the layering adds to the graph, for the
    *                 caller to remove; this layering works on its own constraint graph and adds none
    * @throws IllegalArgumentException when the constraints and edges form a cycle that no layering
    *                                  meets
    */
   public void assignLayers(LayoutGraph graph, NodeMap rank, EdgeList auxEdges) {
      Node[] nodes = graph.getNodeArray();
      boolean[] layered = new boolean[nodes.length];
      Grouping grouping = new Grouping(graph);
      for(int i = 0; i < nodes.length; i++) {
         layered[i] = !grouping.isGroupNode(nodes[i]);
      }
      grouping.dispose();
      // each arc: {upper, lower, minimum distance, weight}
      ArrayList<int[]> arcs = new ArrayList<>();
      for(EdgeCursor c = graph.edges(); c.ok(); c.next()) {
         Edge e = c.edge();
         if(!e.isSelfLoop() && layered[e.source().index()] && layered[e.target().index()]) {
            arcs.add(new int[] {e.source().index(), e.target().index(), allowSameLayerEdges ? 0 : 1, 1});
         }
      }
      DataProvider factoryDP = graph.getDataProvider(FACTORY_KEY);
      if(factoryDP != null) {
         ConstraintFactory factory = (ConstraintFactory)factoryDP.get(graph);
         HashMap<Object, Node> byId = new HashMap<>();
         DataProvider idDP = graph.getDataProvider(LayoutKeys.NODE_ID_KEY);
         for(int i = 0; idDP != null && i < nodes.length; i++) {
            byId.put(idDP.get(nodes[i]), nodes[i]);
         }
         for(Object[] c : factory.constraints) {
            arcs.add(new int[] {resolve(c[0], byId), resolve(c[1], byId), (Integer)c[2], (Integer)c[3]});
         }
         for(int i = 0; i < nodes.length; i++) {
            for(int k = 0; layered[i] && k < factory.top.size(); k++) {
               arcs.add(new int[] {resolve(factory.top.get(k), byId), i, 0, 0});
            }
            for(int k = 0; layered[i] && k < factory.bottom.size(); k++) {
               arcs.add(new int[] {i, resolve(factory.bottom.get(k), byId), 0, 0});
            }
         }
      }
      int[] r = longestPath(nodes, arcs);
      compact(r, arcs);
      int min = Integer.MAX_VALUE;
      for(int i = 0; i < nodes.length; i++) {
         min = layered[i] ? Math.min(min, r[i]) : min;
      }
      for(int i = 0; i < nodes.length; i++) {
         if(layered[i]) {
            rank.setInt(nodes[i], r[i] - min);
         }
      }
   }

   private static int resolve(Object end, HashMap<Object, Node> byId) {
      Node v = end instanceof Node ? (Node)end : byId.get(end);
      if(v == null) {
         throw new IllegalArgumentException("no node has the constraint end " + end);
      }
      return v.index();
   }

   /**
    * The smallest ranks, all at least 0, that meet every arc (Bellman-Ford). Ranks that still grow
    * after a round per node come from a cycle whose distances add up to more than 0.
    */
   private static int[] longestPath(Node[] nodes, ArrayList<int[]> arcs) {
      int[] r = new int[nodes.length];
      for(int round = 0; ; round++) {
         boolean raised = false;
         for(int[] a : arcs) {
            if(r[a[0]] + a[2] > r[a[1]]) {
               r[a[1]] = r[a[0]] + a[2];
               raised = true;
            }
         }
         if(!raised) {
            return r;
         }
         if(round >= nodes.length) {
            throw new IllegalArgumentException("the layer constraints cannot be met");
         }
      }
   }

   /**
    * Moves a node, with every node that a tight arc makes follow it, one layer down or up as long
    * as that lowers the sum of weight times length over the arcs. Every arc stays met.
    */
   private static void compact(int[] r, ArrayList<int[]> arcs) {
      boolean moved = true;
      while(moved) {
         moved = false;
         for(int v = 0; v < r.length; v++) {
            for(int dir = 1; dir >= -1; dir -= 2) {
               for(boolean[] block = block(v, dir, r, arcs); gain(block, dir, arcs) > 0; block = block(v, dir, r, arcs)) {
                  for(int i = 0; i < r.length; i++) {
                     r[i] += block[i] ? dir : 0;
                  }
                  moved = true;
               }
            }
         }
      }
   }

   /** v and the nodes that must move with it by dir (1 down, -1 up) to keep every arc met. */
   private static boolean[] block(int v, int dir, int[] r, ArrayList<int[]> arcs) {
      boolean[] in = new boolean[r.length];
      in[v] = true;
      for(boolean grown = true; grown; ) {
         grown = false;
         for(int[] a : arcs) {
            int from = dir > 0 ? a[0] : a[1];
            int to = dir > 0 ? a[1] : a[0];
            if(in[from] && !in[to] && r[a[1]] - r[a[0]] == a[2]) {
               in[to] = true;
               grown = true;
            }
         }
      }
      return in;
   }

   /** How much moving the block by dir lowers the sum of weight times length. */
   private static long gain(boolean[] block, int dir, ArrayList<int[]> arcs) {
      long gain = 0;
      for(int[] a : arcs) {
         gain -= (long)a[3] * dir * ((block[a[1]] ? 1 : 0) - (block[a[0]] ? 1 : 0));
      }
      return gain;
   }
}
