/*
 * Holds two rectangles, an outer and an inner one, each as x, y, width and height values set by
 * the constructor and read through getters. The fields are package-private and not final, so code
 * in this package can still change them after construction.
 */
package edge.routing;

public final class NodeGeometry {
    double originX;
    double originY;
    double width;
    double height;
    double innerX;
    double innerY;
    double innerWidth;
    double innerHeight;

    /**
     * Argument order is outer x, y, width, height, then inner x, y, width, height.
     */
    public NodeGeometry(double ox, double oy, double w, double h, double ix, double iy, double iw, double ih) {
        this.originX = ox;
        this.originY = oy;
        this.width = w;
        this.height = h;
        this.innerX = ix;
        this.innerY = iy;
        this.innerWidth = iw;
        this.innerHeight = ih;
    }

    public double getOriginX() {
        return this.originX;
    }

    public double getOriginY() {
        return this.originY;
    }

    public double getWidth() {
        return this.width;
    }

    public double getHeight() {
        return this.height;
    }

    public double getInnerX() {
        return this.innerX;
    }

    public double getInnerY() {
        return this.innerY;
    }

    public double getInnerWidth() {
        return this.innerWidth;
    }

    public double getInnerHeight() {
        return this.innerHeight;
    }
}
