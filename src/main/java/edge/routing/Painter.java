/*
 * Minimal painting contract; callers of getBounds must handle a null result.
 */
package edge.routing;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Paints something into a graphics context. getBounds may return null when the painter does not
 * know its extent.
 */
interface Painter {
    Rectangle getBounds();

    void paint(Graphics2D g);
}
