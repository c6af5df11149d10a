/*
 * Checks how an edge realizer finds the segment under a point and whether the point counts as a
 * hit. segmentAt numbers segments from 1 along the path and returns 0 for a miss. isHit agrees
 * with segmentAt, except that it also refuses points near the path's ends and any point on a
 * hidden edge. Most cases use the path from TestViews.threeSegmentEdge. Two tests cover bends that
 * lie inside the end nodes and a self-loop.
 */
package edge.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.base.Edge;
import app.base.Node;

public class EdgeHitDetectorTest {

    @Test
    public void numbersTheSegmentOfAThreeSegmentEdge() {
        EdgeRealizer r = TestViews.threeSegmentEdge(new VisualGraph());
        // (60,13) is 3 units below segment 1 at y = 10, and (97,50) is 3 units left of segment 2
        // at x = 100.
        assertEquals(1, r.segmentAt(60, 13));
        assertEquals(2, r.segmentAt(97, 50));
        // (200,104) is 4 units below segment 3. (200,50) is 50 units from segment 3 and 100 from
        // segment 2, so it hits nothing.
        assertEquals(3, r.segmentAt(200, 104));
        assertEquals(0, r.segmentAt(200, 50));
        assertTrue(r.isHit(60, 13));
        assertFalse(r.isHit(200, 50));
    }

    @Test
    public void toleranceIsStrictlyUnderFiveUnits() {
        EdgeRealizer r = TestViews.threeSegmentEdge(new VisualGraph());
        // 14.99 is 4.99 from y = 10 and counts. 15 is exactly 5 away and does not, so the distance
        // test is strict.
        assertEquals(1, r.segmentAt(60, 14.99));
        assertEquals(0, r.segmentAt(60, 15));
    }

    @Test
    public void clickNearAnEndOrOnAnInvisibleEdgeIsNoHit() {
        EdgeRealizer r = TestViews.threeSegmentEdge(new VisualGraph());
        // The path leaves the source box at (20,10) and enters the target box at (300,100).
        assertEquals(1, r.segmentAt(23, 10));
        // segmentAt finds segment 1 here, yet isHit refuses the point because it is only 3 units
        // from where the path leaves the source box.
        assertFalse(r.isHit(23, 10));
        assertEquals(3, r.segmentAt(297, 100));
        assertFalse(r.isHit(297, 100));
        assertTrue(r.isHit(60, 10));
        r.setVisible(false);
        assertFalse(r.isHit(60, 10));
    }

    @Test
    public void bendsInsideTheEndNodesAreDroppedAndNumberingKept() {
        VisualGraph view = new VisualGraph();
        // Source box spans 0..20 in both axes; target box spans x 300..320 and y 90..110.
        Edge e = view.createEdge(TestViews.node(view, 0, 0, 20, 20), TestViews.node(view, 300, 90, 20, 20));
        EdgeRealizer r = view.getEdgeRealizer(e);
        r.appendBend(15, 10);
        r.appendBend(100, 10);
        r.appendBend(310, 95);
        // Segment 1 (center to the bend at (15,10)) lies inside the source node and is gone.
        assertEquals(2, r.segmentAt(60, 10));
        // Segment 3 runs from (100,10) to the bend (310,95) and reaches y ≈ 50.5 at x = 200, so
        // (200,55) is within 5.
        assertEquals(3, r.segmentAt(200, 55));
        // (12,10) lies on the dropped first segment, inside the source box.
        assertEquals(0, r.segmentAt(12, 10));
    }

    @Test
    public void selfLoopWithOneBendIsHitAsARing() {
        VisualGraph view = new VisualGraph();
        Node v = TestViews.node(view, -10, -10, 20, 20);
        EdgeRealizer r = view.getEdgeRealizer(view.createEdge(v, v));
        r.appendBend(40, 0);
        // Port (0,0) and bend (40,0): the ring lies between radius 15 and 25 around (20,0).
        assertEquals(1, r.segmentAt(20, 20));
        assertEquals(2, r.segmentAt(20, -20));
        // Distance 5 is inside the inner radius and distance 30 is outside the outer one.
        assertEquals(0, r.segmentAt(20, 5));
        assertEquals(0, r.segmentAt(20, 30));
        // (5,8) is 17 from (20,0), so it lies within the ring, but it also lies inside the node
        // box, and it does not count.
        assertEquals(0, r.segmentAt(5, 8));
        assertTrue(r.isHit(20, 20));
    }
}
