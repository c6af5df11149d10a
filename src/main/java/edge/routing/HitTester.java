/*
 * Contract for hit-testing an edge at a point: a yes/no result and a segment index.
 */
package edge.routing;

import java.awt.geom.GeneralPath;

public interface HitTester {
    boolean isHit(EdgeRealizer realizer, BendList bends, GeneralPath path, double x, double y);

    int hitSegment(EdgeRealizer realizer, BendList bends, GeneralPath path, double x, double y);
}
