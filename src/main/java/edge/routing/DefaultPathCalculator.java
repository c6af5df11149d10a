/*
 * Adds no routing of its own: the result is the edge's polyline, so the path follows the
 * realizer's bends unchanged.
 */
package edge.routing;

import java.awt.geom.GeneralPath;

/**
 * Path calculator of the default style: the polyline of a plain edge realizer, from the border of
 * the source node through the bends to the border of the target node.
 */
public class DefaultPathCalculator implements PathCalculator {

    @Override
    public GeneralPath calcPath(StyledEdge edge) {
        return edge.polyline();
    }
}
