/*
 * Stores a box as its top-left corner plus size, and answers geometry questions from it: centre, a
 * copy of the bounds, and an inclusive containment test that EdgeRealizer uses to clip edges. A
 * new realizer gets a 30 by 30 box at the origin.
 */
package edge.routing;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

/**
 * How a node of a view looks: a box in world coordinates, drawn as a filled rectangle.
 */
public class NodeRealizer {

    /**
     * The flag that the loops of this package read; nothing sets it.
     */
    static boolean controlFlag;

    private double x;
    private double y;
    private double width;
    private double height;

    public NodeRealizer() {
        setFrame(0, 0, 30, 30);
    }

    public void setFrame(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getCenterX() {
        // Example: x 10 and width 30 give a centre x of 25.
        return x + width / 2;
    }

    public double getCenterY() {
        return y + height / 2;
    }

    public Rectangle2D.Double getBox() {
        // A new rectangle on each call, so changing it does not move the node.
        return new Rectangle2D.Double(x, y, width, height);
    }

    /**
     * The border belongs to the box.
     */
    public boolean contains(double px, double py) {
        // Inclusive on all four sides: with the default box, (30, 30) is inside and (30.1, 0) is
        // not. With a negative width or height, no point passes.
        return px >= x && py >= y && px <= x + width && py <= y + height;
    }

    public void paint(Graphics2D g) {
        Rectangle2D.Double box = getBox();
        // The fill comes first so that the black outline stays visible on top of it.
        g.setColor(new Color(255, 220, 120));
        g.fill(box);
        g.setColor(Color.BLACK);
        g.draw(box);
    }
}
