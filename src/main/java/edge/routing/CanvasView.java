/*
 * Linear map: world = origin + view / zoom, and view = (world - origin) * zoom rounded to the
 * nearest pixel. Example: with origin (100, 50) and zoom 2, view x 40 gives world 120, and world
 * 120 maps back to view 40.
 */
package edge.routing;

/**
 * Maps between view coordinates (pixels of a component) and world coordinates: the world point
 * shown at the view's top left corner and the zoom factor.
 */
class CanvasView {
    private final double originX;
    private final double originY;
    private final double zoom;

    CanvasView(double originX, double originY, double zoom) {
        this.originX = originX;
        this.originY = originY;
        this.zoom = zoom;
    }

    double toWorldX(int x) {
        return originX + x / zoom;
    }

    double toWorldY(int y) {
        return originY + y / zoom;
    }

    int toViewX(double x) {
        return (int) Math.round((x - originX) * zoom);
    }

    int toViewY(double y) {
        return (int) Math.round((y - originY) * zoom);
    }
}
