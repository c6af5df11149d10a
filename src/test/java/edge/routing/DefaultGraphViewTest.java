/*
 * Checks DefaultGraphView painting on a white image, where the main pass draws the edge paths with
 * arrow heads and the background pass marks the bends. It also checks getBounds over nodes and
 * visible bends, and findAt's hit list. Fixtures: 40 by 40 nodes a at (0,0) and b at (200,0), an
 * edge a to b, and an edge b to a through a bend at (120,120).
 */
package edge.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import org.junit.Test;

import app.base.Edge;
import app.base.ItemList;
import app.base.Node;

public class DefaultGraphViewTest {

    private static final int WHITE = Color.WHITE.getRGB();

    private final DefaultGraphView view = new DefaultGraphView();
    private final Node a = TestViews.node(view, 0, 0, 40, 40);
    private final Node b = TestViews.node(view, 200, 0, 40, 40);
    private final Edge ab = view.createEdge(a, b);
    private final Edge ba = view.createEdge(b, a);

    {
        // The initializer runs after the field initializers, so ba already exists when its bend is
        // added.
        view.getEdgeRealizer(ba).appendBend(120, 120);
    }

    private BufferedImage paint(boolean background, boolean main) {
        // 260 by 140 covers the whole content, whose bounds are 240 by 120.
        BufferedImage img = new BufferedImage(260, 140, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 260, 140);
        if (background) {
            view.paintBackground(g);
        }
        if (main) {
            view.paint(g);
        }
        g.dispose();
        return img;
    }

    @Test
    public void paintsThePathsWithArrowHeadsAtTheTargets() {
        BufferedImage img = paint(false, true);
        // Edge a->b runs along y = 20 from x = 40 to 200; its head opens back from (200,20).
        assertNotEquals(WHITE, img.getRGB(120, 20));
        // Pixels just above and below the line near x = 192 show the head widening back from its
        // tip.
        assertNotEquals(WHITE, img.getRGB(192, 16));
        assertNotEquals(WHITE, img.getRGB(192, 23));
        // Edge b->a runs from (200,40) through the bend (120,120) to (40,40); nodes are not drawn.
        assertNotEquals(WHITE, img.getRGB(80, 80));
        assertEquals(WHITE, img.getRGB(5, 5));
        // (190,10) lies beside the head but outside it.
        assertEquals(WHITE, img.getRGB(190, 10));
    }

    @Test
    public void backgroundPassMarksTheBends() {
        // The pixel next to the bend stays white in the main pass and is light gray only in the
        // background pass.
        assertEquals(WHITE, paint(false, true).getRGB(122, 121));
        assertEquals(Color.LIGHT_GRAY.getRGB(), paint(true, false).getRGB(122, 121));
    }

    @Test
    public void boundsFollowTheContent() {
        // Node boxes reach x 240 and y 40, and the bend at y 120 sets the height.
        assertEquals(new Rectangle(0, 0, 240, 120), view.getBounds());
        view.getNodeRealizer(b).setFrame(300, 200, 40, 40);
        // Moving b to (300,200) grows the bounds to 340 by 240.
        assertEquals(new Rectangle(0, 0, 340, 240), view.getBounds());
        view.getEdgeRealizer(ba).setVisible(false);
        view.getNodeRealizer(b).setFrame(200, 0, 40, 40);
        // A hidden edge's bend no longer counts, so the height falls back to the nodes' 40.
        assertEquals(new Rectangle(0, 0, 240, 40), view.getBounds());
        // An empty view gives an empty Rectangle.
        assertEquals(new Rectangle(), new DefaultGraphView().getBounds());
    }

    @Test
    public void findAtListsTheEdgesAtAPoint() {
        view.getEdgeRealizer(ab).appendBend(120, 120);
        // Both edges now pass the bend near (121,119). They are listed in creation order.
        ItemList hits = view.findAt(new Point2D.Double(121, 119));
        assertEquals(2, hits.size());
        assertEquals(ab, hits.get(0));
        assertEquals(ba, hits.get(1));
        // At x = 120 both paths run only at y = 120, so (120,60) hits neither.
        assertEquals(0, view.findAt(new Point2D.Double(120, 60)).size());
    }
}
