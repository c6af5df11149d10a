/*
 * Answers nearest-bend queries by scanning every bend of every edge in one view. Nothing is
 * indexed, so each call takes time proportional to the total bend count.
 */
package edge.routing;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

import app.base.EdgeCursor;

/**
 * Finds the bend of a view nearest to a world point, within a radius.
 */
class PointLocator {
    private final VisualGraph view;
    private final double radius;

    PointLocator(VisualGraph view, double radius) {
        this.view = view;
        this.radius = radius;
    }

    /**
     * Sets r to the area in which a bend can be found: the view's bounding box grown by the radius.
     */
    void getBounds(Rectangle2D.Double r) {
        r.setRect(view.getBoundingBox());
        // Both sides move out, so width and height grow by twice the radius. Example: box (0, 0,
        // 100, 50) with radius 5 becomes (-5, -5, 110, 60).
        r.setRect(r.x - radius, r.y - radius, r.width + 2 * radius, r.height + 2 * radius);
    }

    /**
     * Puts the world point of the nearest bend closer than the radius to (x, y), rounded, into
     * result and answers whether there is one. The component the event came from is not used.
     */
    boolean locate(JComponent c, double x, double y, Point result) {
        Bend nearest = null;
        // Squared distances avoid square roots. Starting at radius squared with a strict less-than
        // means a bend exactly at the radius is not found, and among equal distances the first
        // bend met wins.
        double best = radius * radius;
        for (EdgeCursor ec = view.edges(); ec.ok(); ec.next()) {
            for (Bend b : view.getEdgeRealizer(ec.edge()).bends()) {
                double d = (b.getX() - x) * (b.getX() - x) + (b.getY() - y) * (b.getY() - y);
                if (d < best) {
                    best = d;
                    nearest = b;
                }
            }
        }
        if (nearest == null) {
            return false;
        }
        result.setLocation(nearest.getX(), nearest.getY());
        return true;
    }
}
