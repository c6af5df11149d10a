/*
 * Forwards mouse events to other components, converting positions through the shared CanvasView.
 * The event's id, time, modifiers, click count, popup flag and button are kept.
 */
package edge.routing;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * Handles the mouse for a component that shows a canvas view.
 */
class ComponentMouseHandler {
    private final CanvasView view;
    private final JComponent component;

    ComponentMouseHandler(CanvasView view, JComponent component) {
        this.view = view;
        this.component = component;
    }

    JComponent getComponent() {
        return component;
    }

    /**
     * Dispatches a copy of the event to c, placed at the view point of the world point (x, y).
     * nativeDistance is the caller's; the copy does not carry it.
     */
    void dispatchMouse(JComponent c, MouseEvent event, int x, int y, int nativeDistance) {
        // The copy names c as its source, so c handles it as its own event. Example: with origin 0
        // and zoom 2, world x 10 becomes view x 20.
        c.dispatchEvent(new MouseEvent(c, event.getID(), event.getWhen(), event.getModifiersEx(),
                view.toViewX(x), view.toViewY(y), event.getClickCount(), event.isPopupTrigger(),
                event.getButton()));
    }
}
