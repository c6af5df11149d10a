/*
 * Checks how LayerOrderer compacts layers that hold group nodes. The fixture graph answers the
 * grouping keys from node maps and sends any key ending in KEEP_LAYERS_DPKEY to the keep map. node
 * puts nodes into a Layers structure, and run registers a compaction context that counts its begin
 * and end calls, plus a constraint provider backed by the constraints map. After orderLayers the
 * cases compare the layer lists and the edge directions, and check that the order of nodes and
 * edges is unchanged.
 */
package app.layout.hierarchic.ordering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.ItemList;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeMap;
import app.layout.LayoutGraph;
import app.layout.grouping.GroupingKeys;
import app.layout.partition.CellId;
import app.layout.partition.Partition;
import app.util.DataProviderAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;

public class LayerOrdererTest {
   private final NodeMap keep;
   private final LayoutGraph graph;
   private final NodeMap parent;
   private final NodeMap group;
   /**
    * Per-node lists of LayerConstraint entries, read through the provider that run registers.
    */
   private final HashMap<Object, ItemList> constraints = new HashMap<>();
   private final Layers layers = new Layers();
   /**
    * Counts of the compaction context's begin and end calls; run expects exactly one of each per
    * call.
    */
   private int begun;
   private int ended;

   public LayerOrdererTest() {
      graph = new LayoutGraph() {
         // the orderer reads the keep-layers flags under its own key
         public DataProvider getDataProvider(Object key) {
            return String.valueOf(key).endsWith("KEEP_LAYERS_DPKEY") ? keep : super.getDataProvider(key);
         }
      };
      // keep is assigned after the graph is built, but getDataProvider reads it only when called
      // later, so the field is set by then.
      keep = graph.createNodeMap();
      parent = graph.createNodeMap();
      group = graph.createNodeMap();
      graph.addDataProvider(GroupingKeys.PARENT_NODE_ID_KEY, parent);
      graph.addDataProvider(GroupingKeys.GROUP_KEY, group);
   }

   private Node group(Node parentGroup) {
      // A group node is given layer -1, so it sits in no layer.
      Node g = node(parentGroup, -1);
      group.setBool(g, true);
      return g;
   }

   /** A node inside the group (null: top level) in the layer (-1: none). */
   private Node node(Node parentGroup, int layer) {
      Node v = graph.createNode();
      parent.set(v, parentGroup);
      // Empty layers are appended until the index exists: node(x, 3) on an empty Layers creates
      // layers 0 to 3 and leaves 1 and 2 empty, while -1 adds none.
      while(layer >= layers.size()) {
         layers.insertLayer((byte)0, layers.size());
      }
      if(layer >= 0) {
         layers.getLayer(layer).add(v);
      }
      return v;
   }

   private void constrain(Node v, Node other, int type) {
      // The node's list is created the first time it is needed, and later constraints are added to
      // it.
      if(constraints.get(v) == null) {
         constraints.put(v, new ItemList());
      }
      constraints.get(v).add(new LayerConstraint(other, (byte)type, 1, 1));
   }

   private static LayeringData dataOf(Layers layers) {
      // Looks the node up in the layers as they are at the time of the query, not when the lambda
      // was made; a node that is in no layer gets null.
      return v -> {
         for(int i = 0; i < layers.size(); i++) {
            if(layers.getLayer(i).getNodes().contains(v)) {
               // Copies i into an effectively final local so the inner lambda can capture it.
               int layer = i;
               return () -> layer;
            }
         }
         return null;
      };
   }

   private void run(boolean enabled) {
      // Every key is answered with a new context object, so the counters, not object identity,
      // show how often begin and end ran.
      graph.addDataProvider(OrderingKeys.COMPACTION_CONTEXT_KEY, new DataProviderAdapter() {
         public Object get(Object key) {
            return new CompactionContext() {
               public void begin() {
                  begun++;
               }
               public void end() {
                  ended++;
               }
               public boolean isEnabled() {
                  // Captured from run's parameter, so one fixture can run both enabled and
                  // disabled.
                  return enabled;
               }
            };
         }
      });
      // A provider of providers: the outer get ignores its key and returns a provider that maps a
      // node to its constraint list, or null for a node without one.
      graph.addDataProvider(LayerConstraintKeys.CONSTRAINTS_KEY, new DataProviderAdapter() {
         public Object get(Object key) {
            return new DataProviderAdapter() {
               public Object get(Object node) {
                  return constraints.get(node);
               }
            };
         }
      });
      // dataOf(layers) reads the current layers on every query, so it follows nodes as they are
      // moved.
      new LayerOrderer().orderLayers(graph, layers, dataOf(layers));
      // Compaction must open and close exactly once per run, even when the context is disabled.
      assertEquals(1, begun);
      assertEquals(1, ended);
   }

   private List<List<Node>> layerLists() {
      List<List<Node>> result = new ArrayList<>();
      for(int i = 0; i < layers.size(); i++) {
         List<Node> layer = new ArrayList<>();
         for(NodeCursor c = layers.getLayer(i).getNodes().nodes(); c.ok(); c.next()) {
            layer.add(c.node());
         }
         result.add(layer);
      }
      return result;
   }

   private int layerOf(Node v) {
      // Searches the current layers; for a node in no layer the lookup gives null, and getLayer
      // then throws NullPointerException.
      return dataOf(layers).getNodeData(v).getLayer();
   }

   /** Each node's in-edges, then its out-edges, in their order. */
   private List<List<Object>> edgeOrder() {
      List<List<Object>> order = new ArrayList<>();
      for(Node v : graph.getNodeArray()) {
         List<Object> edges = new ArrayList<>();
         // In-edges are walked through the edge links and out-edges through a cursor; together
         // they record each node's adjacency order.
         for(Edge e = v.firstInEdge(); e != null; e = e.nextInEdge()) {
            edges.add(e);
         }
         for(EdgeCursor c = v.outEdges(); c.ok(); c.next()) {
            edges.add(c.edge());
         }
         order.add(edges);
      }
      return order;
   }

   @Test
   public void compactsGroupsOfASpreadLayering() {
      Node g1 = group(null);
      Node g2 = group(null);
      Node a = node(g1, 0);
      Node c = node(g2, 0);
      Node y0 = node(null, 0);
      Node y1 = node(null, 1);
      Node y2 = node(null, 3);
      Node b = node(g1, 3);
      Node d = node(g2, 4);
      // a group made after the nodes keeps its place in the node order
      parent.set(y2, group(null));
      Edge[] edges = {graph.createEdge(c, d), graph.createEdge(a, b), graph.createEdge(y0, y1),
            graph.createEdge(y1, y2), graph.createEdge(y2, d), graph.createEdge(b, d), graph.createEdge(g1, g2)};
      constrain(y0, null, 2);
      constrain(b, y2, 0);
      // Taken before the run, for the comparison at the end.
      List<Node> nodes = Arrays.asList(graph.getNodeArray());
      List<List<Object>> edgeOrder = edgeOrder();

      // Before the run, a and b of g1 sit in layers 0 and 3 and c and d of g2 in layers 0 and 4.
      // Afterwards a and b take layers 1 and 2 and c and d take 2 and 3, so each group spans two
      // layers.
      run(true);

      // layer 2 was empty; each group is pulled together as far as the edges and constraints allow
      assertEquals(Arrays.asList(Arrays.asList(y0), Arrays.asList(a, y1), Arrays.asList(c, y2, b),
            Arrays.asList(d)), layerLists());
      for(Edge e : edges) {
         // The edge g1 -> g2 is skipped, because group nodes lie in no layer and layerOf has no
         // data for them.
         if(e.source() != g1) {
            assertTrue(e + " points down", layerOf(e.source()) < layerOf(e.target()));
         }
      }
      // The graph's node order, edge count and each node's edge order must come out of the run as
      // they went in.
      assertEquals(nodes, Arrays.asList(graph.getNodeArray()));
      assertEquals(edges.length, graph.edgeCount());
      assertEquals(edgeOrder, edgeOrder());
   }

   @Test
   public void flatGraphOrDisabledContextLeavesTheLayers() {
      Node a = node(null, 0);
      Node b = node(null, 3);
      graph.createEdge(a, b);
      List<List<Node>> spread = Arrays.asList(Arrays.asList(a), Arrays.asList(), Arrays.asList(), Arrays.asList(b));
      // No node has a group yet, so even an enabled run keeps the two empty layers between a and
      // b.
      run(true);
      assertEquals(spread, layerLists());

      Node g = group(null);
      parent.set(a, g);
      parent.set(b, g);
      // Reset so that run's check of exactly one begin and one end holds for the second call.
      begun = ended = 0;
      // Both nodes now share a group, but the disabled context leaves the layers spread.
      run(false);
      assertEquals(spread, layerLists());
   }

   @Test
   public void keptLayersHoldInsideAFlaggedGroupAndItsSubgroups() {
      Node outer = group(null);
      Node inner = group(outer);
      // Only the outer group is flagged, while the nodes sit in inner, so the flag has to reach
      // subgroups.
      keep.setBool(outer, true);
      Node p = node(inner, 0);
      Node free = node(null, 0);
      Node q = node(inner, 2);
      Node r = node(inner, 2);
      graph.createEdge(p, q);
      graph.createEdge(free, q);

      run(true);

      // r has no edge, yet it stays in q's layer; the empty layer 1 goes
      assertEquals(Arrays.asList(Arrays.asList(p, free), Arrays.asList(q, r)), layerLists());
   }

   @Test
   public void partitionRowsStayApartAndAGroupFitsAboveTheBottom() {
      Node g = group(null);
      Node u = node(g, 0);
      Node v = node(g, 3);
      Node bottomGroup = group(null);
      Node t = node(bottomGroup, 5);
      Node s = node(bottomGroup, 4);
      graph.createEdge(u, v);
      graph.createEdge(s, t);
      constrain(bottomGroup, null, -2);
      Object[] rows = {"r0", "r1", "r2"};
      NodeMap cells = graph.createNodeMap();
      cells.set(u, new CellId(rows[0]));
      cells.set(v, new CellId(rows[1]));
      // Only the group node gets a cell; its members s and t carry none of their own.
      cells.set(bottomGroup, new CellId(rows[2]));
      // Every key is answered with a new Partition of the three rows, in the given order.
      graph.addDataProvider(Partition.PARTITION_KEY, new DataProviderAdapter() {
         public Object get(Object key) {
            return new Partition(rows);
         }
      });
      graph.addDataProvider(Partition.CELL_KEY, cells);

      // Before the run, u, v, s and t sit in layers 0, 3, 4 and 5 with layers 1 and 2 empty.
      // Afterwards each has its own layer, 0 to 3, so u and v stay in separate rows and the bottom
      // group spans the last two layers.
      run(true);

      assertEquals(Arrays.asList(Arrays.asList(u), Arrays.asList(v), Arrays.asList(s), Arrays.asList(t)), layerLists());
   }
}
