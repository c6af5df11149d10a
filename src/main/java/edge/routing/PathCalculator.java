/*
 * Strategy that turns a styled edge into its drawn path shape.
 */
package edge.routing;

import java.awt.geom.GeneralPath;

/**
 * An edge style handler type; EdgeStyleRegistry keys it by its Class. Calculates the path of an
 * edge that has the style.
 */
public interface PathCalculator {
    GeneralPath calcPath(StyledEdge edge);
}
