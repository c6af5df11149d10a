/*
 * Checks that BendMouseHandler maps a view-space mouse event into world space through CanvasView.
 * If the point lies strictly within the PointLocator radius of a bend, it redispatches the event
 * to the target at the bend's view position. Otherwise it passes nothing on.
 */
package edge.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;

import org.junit.Test;

public class BendMouseHandlerTest {

    @Test
    public void eventOverABendIsDispatchedAtTheBendOnly() {
        VisualGraph view = new VisualGraph();
        TestViews.threeSegmentEdge(view);
        // World (x, y) shows at view ((x - 50) * 2, (y + 10) * 2): the bend (100,10) at (100,40).
        CanvasView canvas = new CanvasView(50, -10, 2);
        JComponent target = new JPanel();
        ArrayList<MouseEvent> got = new ArrayList<MouseEvent>();
        target.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                got.add(e);
            }
        });
        // The locator radius is 5 world units.
        BendMouseHandler handler = new BendMouseHandler(canvas, new PointLocator(view, 5), target);
        JComponent source = new JPanel();

        // View (104,44) is world (102,12), about 2.8 units from the bend at (100,10), so the press
        // is passed on at the bend's view point (100,40).
        handler.handleMouse(press(source, 104, 44), 0);
        assertEquals(1, got.size());
        assertSame(target, got.get(0).getSource());
        assertEquals(new Point(100, 40), got.get(0).getPoint());

        // World (105,10) is exactly the radius, 5 units, from the bend: not within it.
        handler.handleMouse(press(source, 110, 40), 0);
        assertEquals(1, got.size());
    }

    /**
     * A button 1 press with click count 1, no modifiers and no popup trigger.
     */
    private static MouseEvent press(JComponent c, int x, int y) {
        return new MouseEvent(c, MouseEvent.MOUSE_PRESSED, 0L, 0, x, y, 1, false, MouseEvent.BUTTON1);
    }
}
