/*
 * Forwards mouse events to a component only when a locator maps the event's position to a point on
 * that component, and dispatches the event at that point; the cursor shown is the component's own.
 */
package edge.routing;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

final class BendMouseHandler extends ComponentMouseHandler {

  private final CanvasView view;
  private final PointLocator locator;

  BendMouseHandler(CanvasView view, PointLocator locator, JComponent component) {
    super(view, component);
    this.view = view;
    this.locator = locator;
  }

  public void handleMouse(MouseEvent event, int nativeDistance) {
    Rectangle2D.Double bounds = new Rectangle2D.Double();
    this.locator.getBounds(bounds);
    // The event's pixel position is turned into world coordinates by the view, and locate receives
    // these world values.
    double x = view.toWorldX(event.getX()), y = view.toWorldY(event.getY());
    Point result = new Point();
    // When locate returns false the event is dropped; otherwise result holds the point dispatched,
    // with nativeDistance passed on unchanged.
    if (this.locator.locate(this.getComponent(), x, y, result))
      super.dispatchMouse(this.getComponent(), event, result.x, result.y, nativeDistance);
  }

  public Cursor getCursor() {
    return getComponent().getCursor();
  }

}
