/*
 * Paints an arrowhead whose tip is at the origin and points along positive x: two quadratic curves
 * run from (0,0) back to (-10,-6) and (-10,6), drawn with the arrow stroke.
 */
package edge.routing;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;

class ArrowPainter implements Painter {

  GeneralPath arrowUp;
  GeneralPath arrowDown;

  ArrowPainter() {
    arrowUp = new GeneralPath(GeneralPath.WIND_NON_ZERO, 3);
    arrowDown = new GeneralPath(GeneralPath.WIND_NON_ZERO, 3);
    arrowUp.moveTo(0, 0);
    arrowUp.quadTo(-6, 0, -10, -6);
    arrowDown.moveTo(0, 0);
    arrowDown.quadTo(-6, 0, -10, 6);
  }

  public Rectangle getBounds() {
    return null;
  }

  public void paint(Graphics2D g) {
    final Stroke old = g.getStroke();
    g.setStroke(Strokes.ARROW);
    g.draw(arrowUp);
    g.draw(arrowDown);
    // Restores the caller's stroke so that later drawing on the same Graphics2D keeps its own
    // stroke.
    g.setStroke(old);
  }

}
