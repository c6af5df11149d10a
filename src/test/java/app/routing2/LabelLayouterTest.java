/*
 * Builds a graph with two nodes and an edge with one bend, plus labels under free models, labels
 * under the fixed Pinned model, a zero-size label, a label in open space, and a label of a node
 * inside a group node. Each test runs LabelLayouter and compares the label bounding boxes before
 * and after. Only free labels that overlap a node, the path or another label may move, a filter
 * narrows that set further, and a stopped AbortHandler leaves every label in place.
 */
package app.routing2;

import app.algo.AbortHandler;
import app.base.Edge;
import app.base.Node;
import app.base.NodeMap;
import app.geom.LineSegment;
import app.geom.OrientedBox;
import app.geom.Path;
import app.geom.Rect;
import app.geom.Size;
import app.graph.EdgeLabel;
import app.graph.EdgeLabelModel;
import app.graph.EdgeLayout;
import app.graph.FreeEdgeLabelPlacement;
import app.graph.FreeNodeLabelPlacement;
import app.graph.Label;
import app.graph.NodeLabel;
import app.graph.NodeLabelModel;
import app.graph.NodeLayout;
import app.layout.LayoutGraph;
import app.layout.grouping.GroupingKeys;
import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LabelLayouterTest {
   /** A model that is not free: it keeps the box it was given, wherever it is asked to be later. */
   static class Pinned implements NodeLabelModel, EdgeLabelModel {
      /**
       * The placement is built from the parameter alone, so size and the node and edge layouts
       * never change where a Pinned label ends up.
       */
      public Object createModelParameter(OrientedBox box, NodeLayout node) {
         return new OrientedBox(box);
      }
      public OrientedBox getLabelPlacement(Size size, NodeLayout node, Object parameter) {
         return new OrientedBox((OrientedBox)parameter);
      }
      public Object createModelParameter(OrientedBox box, EdgeLayout edge, NodeLayout source, NodeLayout target) {
         return new OrientedBox(box);
      }
      public OrientedBox getLabelPlacement(Size size, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
         return new OrientedBox((OrientedBox)parameter);
      }
   }

   LayoutGraph g;
   Node a, b;
   Edge e;
   NodeLabel overNode, pinnedNode, zeroSize, clear, inGroup;
   EdgeLabel overPath, placedOn8, pinnedEdge;

   @Before
   public void build() {
      g = new LayoutGraph();
      a = g.createNode();
      b = g.createNode();
      g.setLocation(a, 0, 0);
      g.setLocation(b, 200, 100);
      e = g.createEdge(a, b);
      // A bend at (215,15) makes the path two segments, so overlapsSomething checks each one.
      g.getEdgeLayout(e).addPoint(215, 15);
      FreeNodeLabelPlacement freeNode = new FreeNodeLabelPlacement();
      FreeEdgeLabelPlacement freeEdge = new FreeEdgeLabelPlacement();
      Pinned pinned = new Pinned();
      overNode = g.addNodeLabel(a, freeNode, new OrientedBox(10, 25, 20, 10));
      zeroSize = g.addNodeLabel(a, freeNode, new OrientedBox(5, 20, 0, 0));
      pinnedNode = g.addNodeLabel(b, pinned, new OrientedBox(205, 120, 20, 10));
      overPath = g.addEdgeLabel(e, freeEdge, new OrientedBox(90, 20, 30, 10), (byte)0);
      placedOn8 = g.addEdgeLabel(e, freeEdge, new OrientedBox(150, 20, 30, 10), (byte)8);
      pinnedEdge = g.addEdgeLabel(e, pinned, new OrientedBox(210, 70, 10, 20), (byte)0);
      clear = g.addNodeLabel(a, freeNode, new OrientedBox(-60, 80, 20, 10));
      // a group node is no obstacle: the label of a node inside its box overlaps nothing
      Node group = g.createNode();
      g.setLocation(group, 345, 45);
      g.setSize(group, 65, 40);
      NodeMap groups = g.createNodeMap();
      groups.setBool(group, true);
      // Marking the group through GROUP_KEY means LabelLayouter does not treat its box as an
      // obstacle for inGroup.
      g.addDataProvider(GroupingKeys.GROUP_KEY, groups);
      Node inside = g.createNode();
      g.setLocation(inside, 350, 50);
      inGroup = g.addNodeLabel(inside, freeNode, new OrientedBox(385, 70, 20, 10));
   }

   static Rect bounds(Label l) {
      return l.getOrientedBox().getBoundingBox();
   }

   /** Whether the label's bounds overlap a node, a segment of the path or another label. */
   boolean overlapsSomething(Label l) {
      Rect r = bounds(l);
      // The anchor is placed at (r.x, r.y + r.height), the corner with the larger y, so the box
      // covers r.
      OrientedBox box = new OrientedBox(r.x, r.y + r.height, r.width, r.height);
      if(OrientedBox.intersectsRect(box, g.getNodeBox(a), 0) || OrientedBox.intersectsRect(box, g.getNodeBox(b), 0)) {
         return true;
      }
      Path p = g.getPath(e);
      for(int i = 0; i + 1 < p.length(); i++) {
         if(OrientedBox.intersectsSegment(box, new LineSegment(p.getPoint(i), p.getPoint(i + 1)), 0)) {
            return true;
         }
      }
      // Only these five labels count as obstacles here. zeroSize, clear and inGroup are left out,
      // and l is removed so it never overlaps itself.
      ArrayList<Label> all = new ArrayList<>(Arrays.asList(overNode, pinnedNode, overPath, placedOn8, pinnedEdge));
      all.remove(l);
      for(Label o : all) {
         if(OrientedBox.intersectsRect(box, bounds(o), 0)) {
            return true;
         }
      }
      return false;
   }

   Rect[] snapshot() {
      // The order matters: index 0 is overNode and index 3 is overPath, the two labels allowed to
      // move.
      return new Rect[] {bounds(overNode), bounds(zeroSize), bounds(pinnedNode), bounds(overPath), bounds(placedOn8), bounds(pinnedEdge),
            bounds(clear), bounds(inGroup)};
   }

   static void assertSame(Rect expected, Rect actual) {
      // This compares Rect strings, so two bounds with equal values match without relying on
      // Rect.equals. It hides JUnit's assertSame in this class.
      assertEquals(expected.toString(), actual.toString());
   }

   @Test
   public void movesOverlappingFreeLabelsAndLeavesTheRest() {
      Rect[] before = snapshot();
      assertTrue(overlapsSomething(overNode));
      assertTrue(overlapsSomething(overPath));
      new LabelLayouter().route(g);
      Rect[] after = snapshot();
      assertFalse(overlapsSomething(overNode));
      assertFalse(overlapsSomething(overPath));
      // The moved labels keep their size, and the model parameter leads to the stored box.
      assertEquals(20, bounds(overNode).width, 1e-9);
      // Rebuilding the placement from the stored model parameter, with size 20 by 10 and a's
      // layout, gives back the stored box.
      assertSame(bounds(overNode), new FreeNodeLabelPlacement().getLabelPlacement(new Size(20, 10),
            g.getNodeLayout(a), overNode.getModelParameter()).getBoundingBox());
      // Starting at 1 skips overNode, and the check skips index 3, overPath. Every other label
      // must keep its bounds, including the pinned and zero-size ones.
      for(int i = 1; i < before.length; i++) {
         if(i != 3) {
            assertSame(before[i], after[i]);
         }
      }
   }

   @Test
   public void filterMovesOnlyTheSelectedLabels() {
      LabelLayouter layouter = new LabelLayouter();
      // Only overPath is selected, so overNode keeps its overlapping place.
      layouter.select(overPath);
      Rect nodeLabel = bounds(overNode);
      layouter.routeWithFilter(g);
      assertFalse(overlapsSomething(overPath));
      assertSame(nodeLabel, bounds(overNode));
   }

   @Test
   public void abortLeavesEveryLabel() {
      // The graph's abort handler is stopped before routing, so route returns without moving any
      // label.
      AbortHandler.createForGraph(g).stop();
      Rect[] before = snapshot();
      new LabelLayouter().route(g);
      Rect[] after = snapshot();
      for(int i = 0; i < before.length; i++) {
         assertSame(before[i], after[i]);
      }
   }
}
