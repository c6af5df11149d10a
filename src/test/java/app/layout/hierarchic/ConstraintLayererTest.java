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
   private final NodeMap rank = graph.createNodeMap();

   private Node[] nodes(int count) {
      Node[] nodes = new Node[count];
      for(int i = 0; i < count; i++) {
         nodes[i] = graph.createNode();
      }
      return nodes;
   }

   private void layer() {
      new ConstraintLayerer().assignLayers(graph, rank, new EdgeList());
   }

   private void assertRanks(Node[] nodes, int... expected) {
      for(int i = 0; i < expected.length; i++) {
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
      graph.addDataProvider(LayoutKeys.NODE_ID_KEY, ids);
      NodeMap groups = graph.createNodeMap();
      groups.setBool(n[6], true);
      graph.addDataProvider(GroupingKeys.GROUP_KEY, groups);
      ConstraintFactory factory = ConstraintLayerer.createConstraintFactory(graph);
      factory.addSameLayerConstraint("three", "two");
      factory.addPlaceBelowConstraint(n[0], n[4], 3);
      factory.addPlaceAtBottomConstraint(n[5]);

      layer();

      // 0 -> 1 -> 2 by edges, 3 beside 2, 4 three below 0, 5 at the bottom; the group node 6 has none
      assertRanks(n, 0, 1, 2, 2, 3, 3);
      assertNull(rank.get(n[6]));

      factory.dispose();
      layer();
      assertRanks(n, 0, 1, 2, 0, 0, 0);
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
         factory.addPlaceBelowConstraint(top, child, 0);
         factory.addPlaceAboveConstraint(bottom, child, 0);
      }
      factory.addWeightedPlaceBelowConstraint(top, bottom, 0, 10);
      factory.addWeightedPlaceAboveConstraint(y, x, 1, 1);

      layer();

      assertRanks(n, 2, 2, 3, 3, 0, 1, 2);
   }

   @Test
   public void aCycleThatCannotBeMetIsReported() {
      Node[] n = nodes(3);
      graph.createEdge(n[0], n[1]);
      ConstraintFactory factory = ConstraintLayerer.createConstraintFactory(graph);
      factory.addSameLayerConstraint(n[1], n[2]);
      factory.addPlaceAboveConstraint(n[0], n[2], 0);
      try {
         layer();
         fail();
      } catch(IllegalArgumentException expected) {
      }
      ConstraintLayerer sameLayer = new ConstraintLayerer();
      sameLayer.setAllowSameLayerEdges(true);
      sameLayer.assignLayers(graph, rank, new EdgeList());
      assertRanks(n, 0, 0, 0);
   }

   @Test
   public void ranksBecomeDenseIndicesInRankOrder() {
      Node[] n = nodes(5);
      int[] ranks = {5, -2, 5, 9};
      for(int i = 0; i < ranks.length; i++) {
         rank.setInt(n[i], ranks[i]);
      }
      NodeMap index = graph.createNodeMap();
      assertEquals(3, new RankNormalizer().normalize(graph, rank, index));
      for(int i = 0; i < ranks.length; i++) {
         assertEquals(new int[] {1, 0, 1, 2}[i], index.getInt(n[i]));
      }
      assertNull(index.get(n[4]));
   }
}
