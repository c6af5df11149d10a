/*
 * Lets an edge realizer hand its bend handling and path building to a swappable EdgeStyle object.
 * getBendHandler and getPath read the handlers of the current style, and the static accessors let
 * package code read or replace the style of any edge. polyline gives the superclass path, which
 * getPath itself no longer returns.
 */
package edge.routing;

import java.awt.geom.GeneralPath;

/**
 * An edge realizer with an edge style: its bends are handled and its path is calculated by the
 * handlers of the style. A new edge has the default style until a style is set through the
 * registry.
 */
public class StyledEdge extends EdgeRealizer {

    /**
     * One registry shared by every StyledEdge, created once when the class is loaded.
     */
    private static final EdgeStyleRegistry registry = new EdgeStyleRegistry(new EmptyHolder());

    /**
     * The default is read once, when the edge is constructed, so each edge starts with the style
     * that was the default at that moment.
     */
    private EdgeStyle style = registry.getDefaultStyle();

    /**
     * The registry of the styles that edges of this kind can have.
     */
    public static EdgeStyleRegistry getRegistry() {
        return registry;
    }

    static EdgeStyle getStyle(StyledEdge edge) {
        return edge.style;
    }

    static void setStyle(StyledEdge edge, EdgeStyle style) {
        edge.style = style;
    }

    /**
     * Tells the view the edge is in that the edge changed.
     */
    void refresh() {
        bendsChanged();
    }

    @Override
    public BendHandler getBendHandler() {
        return style.bendHandler;
    }

    @Override
    public GeneralPath getPath() {
        // The calculator gets this edge itself, so it can read the edge's own data while building
        // the path.
        return style.pathCalculator.calcPath(this);
    }

    /**
     * The path a plain edge realizer has.
     */
    GeneralPath polyline() {
        // Calls the inherited getPath directly and so skips the style's calculator.
        return super.getPath();
    }
}
