package edge.routing;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

final class BendMouseHandler extends ComponentMouseHandler {

  private final CanvasView s;
  private final PointLocator bmm;

  BendMouseHandler(CanvasView s, PointLocator bmm, JComponent jcomp) {
    super(s, jcomp);
    this.s = s;
    this.bmm = bmm;
  }

  /**
   * The event is given in view coordinates and converted to world coordinates before the locator
   * is asked.
   */
  public void handleMouse(MouseEvent event, int nativeDistance) {
    Rectangle2D.Double cond = new Rectangle2D.Double();
    this.bmm.getBounds(cond);
    double x = s.toWorldX(event.getX()), y = s.toWorldY(event.getY());
    Point result = new Point();
    // Dispatch happens only if the locator reports a point, and it uses result's coordinates, not
    // the event's.
    if (this.bmm.locate(this.getComponent(), x, y, result))
      super.dispatchMouse(this.getComponent(), event, result.x, result.y, nativeDistance);
  }

  public Cursor getCursor() {
    return getComponent().getCursor();
  }

}
