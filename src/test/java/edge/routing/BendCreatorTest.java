/*
 * Builds an edge with TestViews.threeSegmentEdge, whose bends are (100,10) and (100,100), and
 * checks where createBendAt, createBend and removeBend place or drop bends. A listener on the
 * VisualGraph counts changes, so the tests can also check that each call is reported to the view
 * exactly once.
 */
package edge.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class BendCreatorTest {

    /**
     * JUnit gives every test a new instance, so the count starts at 0 each time and sums over all
     * edges built in one test.
     */
    private int changes;

    private EdgeRealizer countedEdge() {
        VisualGraph view = new VisualGraph();
        EdgeRealizer r = TestViews.threeSegmentEdge(view);
        // The listener is added after the edge is built, so building it is not counted.
        view.add(v -> changes++);
        return r;
    }

    @Test
    public void bendAddedByAClickLandsOnTheClickedSegment() {
        EdgeRealizer r = countedEdge();
        // (60,12) lies near the first segment, so the bend goes in before (100,10).
        r.createBendAt(60, 12);
        assertEquals("(60,12)(100,10)(100,100)", TestViews.coords(r.bends()));
        r = countedEdge();
        r.createBendAt(102, 50);
        assertEquals("(100,10)(102,50)(100,100)", TestViews.coords(r.bends()));
        r = countedEdge();
        r.createBendAt(200, 98);
        assertEquals("(100,10)(100,100)(200,98)", TestViews.coords(r.bends()));
        // Three edges, one bend each, gives three changes.
        assertEquals(3, changes);
    }

    @Test
    public void clickOffThePathAppendsTheBend() {
        EdgeRealizer r = countedEdge();
        // (200,50) is near no segment, so the bend goes to the end of the list.
        r.createBendAt(200, 50);
        assertEquals("(100,10)(100,100)(200,50)", TestViews.coords(r.bends()));
    }

    @Test
    public void createInsertAndRemoveTellTheRealizer() {
        EdgeRealizer r = countedEdge();
        Bend first = (Bend) r.bends().first();
        Bend last = (Bend) r.bends().last();
        // The last argument picks the side: 0 inserts before the given bend and 1 after it, as the
        // order asserted below shows.
        r.createBend(50, 0, first, 0);
        r.createBend(150, 100, last, 1);
        Bend middle = r.createBend(100, 50, first, 1);
        r.createBend(100, 30, middle, 0);
        assertEquals("(50,0)(100,10)(100,30)(100,50)(100,100)(150,100)", TestViews.coords(r.bends()));
        assertSame(middle, r.removeBend(middle));
        assertEquals("(50,0)(100,10)(100,30)(100,100)(150,100)", TestViews.coords(r.bends()));
        // Four creates and one removal give five changes.
        assertEquals(5, changes);
    }
}
