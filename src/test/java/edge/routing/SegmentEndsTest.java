/*
 * Checks that SegmentEnds.moveEnd changes only the end chosen by its byte selector. Selector 0
 * gives the target end the second argument, selector 1 gives the source end the first argument,
 * and selector 2 changes neither end.
 */
package edge.routing;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.geom.LineSegment;
import app.geom.Point;

public class SegmentEndsTest {

    private final Point p = new Point(0, 0);
    private final Point q = new Point(10, 0);
    /**
     * Source end starts at 1 and target end at 2, over the segment from (0,0) to (10,0).
     */
    private final SegmentEnds ends = new SegmentEnds(new LineSegment(p, q), 1, 2);

    @Test
    public void moveEndMovesOnlyTheChosenEnd() {
        // Selector 0 sets the target end to 6 and ignores the 5.
        ends.moveEnd(5, 6, (byte) 0);
        assertEquals(1, ends.sourceEnd.getValue(), 0);
        assertEquals(6, ends.targetEnd.getValue(), 0);
        // Selector 1 sets the source end to 7 and ignores the 8.
        ends.moveEnd(7, 8, (byte) 1);
        assertEquals(7, ends.sourceEnd.getValue(), 0);
        assertEquals(6, ends.targetEnd.getValue(), 0);
        ends.moveEnd(9, 9, (byte) 2);
        assertEquals(7, ends.sourceEnd.getValue(), 0);
        assertEquals(6, ends.targetEnd.getValue(), 0);
    }
}
