/*
 * Checks ConstraintLayerer by building a LayoutGraph with edges and with layer constraints made
 * through its constraint factory. Each case runs assignLayers into a shared rank map and checks
 * the layer index of each node. The cases cover hard constraints given by node id and by node,
 * weighted constraints that pull nodes closer, groups modelled as a top node and a bottom node,
 * the reversal of an edge that goes against the constraints, and the rejection of a constraint
 * cycle.
 */
package app.layout.hierarchic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import app.base.EdgeList;
import app.base.Node;
import app.base.NodeMap;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.grouping.GroupingKeys;

import org.junit.Test;

public class ConstraintLayererTest {
   private final LayoutGraph graph = new LayoutGraph();
   /**
    * assignLayers fills this map with the layer index of each node, and the checks read it with
    * getInt.
    */
   private final NodeMap rank = graph.createNodeMap();

   private Node[] nodes(int count) {
      Node[] nodes = new Node[count];
      for(int i = 0; i < count; i++) {
         nodes[i] = graph.createNode();
      }
      return nodes;
   }

   private void layer() {
      // A new layerer on each call, so a setting changed on another instance does not carry over.
      new ConstraintLayerer().assignLayers(graph, rank, new EdgeList());
   }

   private void assertRanks(Node[] nodes, int... expected) {
      for(int i = 0; i < expected.length; i++) {
         // Only as many nodes are checked as there are expected values, so trailing nodes, such as
         // group nodes or a group's top and bottom, are skipped.
         assertEquals("rank of " + nodes[i], expected[i], rank.getInt(nodes[i]));
      }
   }

   @Test
   public void edgesAndHardConstraintsAreMet() {
      Node[] n = nodes(7);
      graph.createEdge(n[0], n[1]);
      graph.createEdge(n[1], n[2]);
      graph.createEdge(n[5], n[6]);
      NodeMap ids = graph.createNodeMap();
      ids.set(n[3], "three");
      ids.set(n[2], "two");
      // Lets the factory refer to n[3] and n[2] by the ids "three" and "two".
      graph.addDataProvider(LayoutKeys.NODE_ID_KEY, ids);
      NodeMap groups = graph.createNodeMap();
      groups.setBool(n[6], true);
      graph.addDataProvider(GroupingKeys.GROUP_KEY, groups);
      ConstraintFactory factory = ConstraintLayerer.createConstraintFactory(graph);
      factory.addSameLayerConstraint("three", "two");
      // n[4] must lie at least 3 layers below n[0]: rank 0 + 3 = 3.
      factory.addPlaceBelowConstraint(n[0], n[4], 3);
      // With n[4] at rank 3 as the deepest constrained node, the bottom layer is 3.
      factory.addPlaceAtBottomConstraint(n[5]);

      layer();

      // 0 -> 1 -> 2 by edges, 3 beside 2, 4 three below 0, 5 at the bottom; the group node 6 has none
      assertRanks(n, 0, 1, 2, 2, 3, 3);
      assertNull(rank.get(n[6]));
   }

   @Test
   public void weightedConstraintsPullBlocksTogether() {
      // a chain puts y three layers down; x, free of it, and top follow y, bottom stays below
      Node[] n = nodes(7);
      Node top = n[0], x = n[1], y = n[2], bottom = n[3];
      graph.createEdge(n[4], n[5]);
      graph.createEdge(n[5], n[6]);
      graph.createEdge(n[6], y);
      ConstraintFactory factory = ConstraintLayerer.createConstraintFactory(graph);
      for(Node child : new Node[] {x, y}) {
         // In ranks, top <= child <= bottom; a distance of 0 lets them share a layer.
         factory.addPlaceBelowConstraint(top, child, 0);
         factory.addPlaceAboveConstraint(bottom, child, 0);
      }
      // Weight 10 works against bottom minus top. bottom cannot rise above y's rank 3, and top
      // cannot sink below x, which has to stay at least one layer above y, so top and x both
      // settle at rank 2.
      factory.addWeightedPlaceBelowConstraint(top, bottom, 0, 10);
      // x must be at least one layer above y, and weight 1 pulls it to exactly one layer above.
      factory.addWeightedPlaceAboveConstraint(y, x, 1, 1);

      layer();

      assertRanks(n, 2, 2, 3, 3, 0, 1, 2);
   }

   /** A group as the layer orderer registers it: its members between top and bottom, pulled together. */
   private static void group(ConstraintFactory factory, Node top, Node bottom, Node... members) {
      for(Node member : members) {
         // Each member lies between the group's top and bottom in rank, and the weighted
         // constraint pulls top and bottom together.
         factory.addPlaceBelowConstraint(top, member, 0);
         factory.addPlaceBelowConstraint(member, bottom, 0);
      }
      factory.addWeightedPlaceBelowConstraint(top, bottom, 0, 10);
   }

   @Test
   public void groupsThatNeedNoMoreLayersStayTight() {
      // a -> b1 and b2 -> c; B can sit in one layer only if b2, c and C's top and bottom move together
      Node[] n = nodes(10);
      ConstraintFactory factory = ConstraintLayerer.createConstraintFactory(graph);
      group(factory, n[4], n[5], n[0]);
      group(factory, n[6], n[7], n[1], n[2]);
      group(factory, n[8], n[9], n[3]);
      for(Node[] e : new Node[][] {{n[0], n[1]}, {n[2], n[3]}}) {
         graph.createEdge(e[0], e[1]);
         // Each edge also gets a hard distance of one layer, so a ends above b1 and b2 ends above
         // c.
         factory.addPlaceBelowConstraint(e[0], e[1], 1);
      }

      layer();

      // b1 and b2 share layer 1, so group B spans a single layer and neither A nor C has to be
      // stretched.
      assertRanks(n, 0, 1, 1, 2);
   }

   @Test
   public void anEdgeAgainstTheConstraintsIsReversedAndAConstraintCycleIsReported() {
      Node[] n = nodes(3);
      graph.createEdge(n[0], n[1]);
      ConstraintFactory factory = ConstraintLayerer.createConstraintFactory(graph);
      factory.addSameLayerConstraint(n[1], n[2]);
      factory.addPlaceAboveConstraint(n[0], n[2], 0);

      // the constraints keep 0 from lying above 1, so the edge points up
      layer();
      // n[0] must sit at or below n[2], which shares a layer with n[1], so n[0] cannot be above
      // n[1].
      assertRanks(n, 1, 0, 0);
      ConstraintLayerer sameLayer = new ConstraintLayerer();
      // When same-layer edges are allowed, the edge 0 -> 1 may stay inside one layer instead of
      // being turned around, so all three nodes share layer 0.
      sameLayer.setAllowSameLayerEdges(true);
      sameLayer.assignLayers(graph, rank, new EdgeList());
      assertRanks(n, 0, 0, 0);

      // n[2] must now lie below n[0] and also no lower than n[0]'s rank; the layerer rejects this
      // cycle with IllegalArgumentException.
      factory.addPlaceBelowConstraint(n[0], n[2], 1);
      try {
         layer();
         fail();
      } catch(IllegalArgumentException expected) {
      }
   }
}
