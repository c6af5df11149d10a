/*
 * Finds whether a point lies within 5 units (squared distance 25) of an edge, and on which
 * segment. A self-loop with one bend is tested as a ring around the circle through its source port
 * and that bend. Other edges are walked segment by segment from the source point through the bends
 * to the target point, after countLeadingHits drops bends inside the end nodes. isHit accepts any
 * positive segment index but rejects points near either end point.
 */
package edge.routing;

import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

public class EdgeHitDetector implements HitTester {

    @Override
    public boolean isHit(EdgeRealizer e, BendList b, GeneralPath p, double x, double y) {
        if (false == e.isVisible()) {
            return false;
        }
        boolean hit = 0 < this.hitSegment(e, b, p, x, y);
        if (hit) {
            Point2D src = e.getSourcePoint();
            double dsrc = src.distanceSq(x, y);
            // A point within 5 of an end point is rejected even on a matched segment: a point 4
            // away gives 16 < 25, so the result is false.
            if (dsrc < 25.0) {
                return false;
            }
            Point2D tgt = e.getTargetPoint();
            double dtgt = tgt.distanceSq(x, y);
            if (dtgt < 25.0) {
                return false;
            }
            return hit;
        }
        return hit;
    }

    @Override
    public int hitSegment(EdgeRealizer e, BendList b, GeneralPath p, double x, double y) {
        boolean flag = NodeRealizer.controlFlag;
        app.base.Edge edge = e.getEdge();
        // Only a self-loop with exactly one bend takes the ring test, and a point inside the
        // source node gives 0 there. Loops with more bends use the segment walk.
        if (null != edge && edge.isSelfLoop() && b.size() == 1) {
            NodeRealizer node = ((VisualGraph) edge.getGraph()).getNodeRealizer(edge.source());
            if (node.contains(x, y)) {
                return 0;
            }
            Bend loopBend = (Bend) b.last();
            double nx = loopBend.getX();
            double ny = loopBend.getY();
            Point2D.Double np = new Point2D.Double(nx, ny);
            double px = e.getSourcePort().getX(node);
            double py = e.getSourcePort().getY(node);
            Point2D.Double pp = new Point2D.Double(px, py);
            double distance = pp.distance(np);
            // The ring is the circle with the port-to-bend line as its diameter, widened by 5 on
            // each side. Port (0,0) and bend (0,20) give centre (0,10), outer diameter 30 and
            // inner diameter 10, so points 5 to 15 from the centre hit.
            double outerDiameter = distance + 10.0;
            double cx = (nx + px) / 2.0;
            double cy = (ny + py) / 2.0;
            Ellipse2D outEllipse = new Ellipse2D.Double(cx - outerDiameter / 2.0, cy - outerDiameter / 2.0, outerDiameter, outerDiameter);
            if (!outEllipse.contains(x, y)) {
                return 0;
            }
            double innerDiameter = distance > 10.0 ? distance - 10.0 : 0.0;
            if (innerDiameter > 0.0) {
                Ellipse2D inEllipse = new Ellipse2D.Double(cx - innerDiameter / 2.0, cy - innerDiameter / 2.0, innerDiameter, innerDiameter);
                if (inEllipse.contains(x, y)) {
                    return 0;
                }
            }
            // The sign says which side of the port-to-bend line the point is on. In the example
            // above, (12,10) gives 12*20 = 240, so 2, and (-12,10) gives -240, so 1.
            return (x - px) * (ny - py) + (y - py) * (px - nx) < 0.0 ? 1 : 2;
        }
        Point2D source = e.getSourcePoint();
        double px = source.getX();
        double py = source.getY();
        ArrayList<Bend> points = new ArrayList<Bend>();
        // Numbering starts after the bends dropped inside the source node, so an index still
        // matches the bend's place in the full list. With one dropped bend, the first tested
        // segment is 2.
        int count = countLeadingHits(e, b, points);
        ++count;
        for (int i = 0; i < points.size(); ++i) {
            Bend bend = points.get(i);
            double nx = bend.getX();
            double ny = bend.getY();
            double pointDist = Line2D.ptSegDistSq(px, py, nx, ny, x, y);
            int cmp = pointDist < 25.0 ? -1 : pointDist == 25.0 ? 0 : 1;
            if (flag) {
                return cmp;
            }
            if (cmp < 0) {
                return count;
            }
            ++count;
            px = nx;
            py = ny;
            if (!flag) continue;
            break;
        }
        Point2D target = e.getTargetPoint();
        // The last segment runs from the last kept bend, or from the source point if none remain,
        // to the target point.
        if (Line2D.ptSegDistSq(px, py, target.getX(), target.getY(), x, y) < 25.0) {
            return count;
        }
        return 0;
    }

    // Copies the bends into points, drops those inside the source and target nodes
    // and returns how many were dropped at the source end.
    private static int countLeadingHits(EdgeRealizer e, BendList b, ArrayList<Bend> points) {
        boolean flag = NodeRealizer.controlFlag;
        points.clear();
        points.addAll(b);
        int count = 0;
        NodeRealizer source = e.getSourceRealizer();
        NodeRealizer current;
        while (true) {
            if (!points.isEmpty()) {
                Bend bend = points.get(0);
                current = source;
                if (flag) {
                    break;
                }
                if (current.contains(bend.getX(), bend.getY())) {
                    points.remove(bend);
                    count++;
                    if (!flag) {
                        continue;
                    }
                }
            }
            // Reversing lets the same front-removal loop strip bends inside the target node from
            // the far end. Those are not counted, because indices run from the source end; the
            // later reverse restores source-to-target order.
            Collections.reverse(points);
            current = e.getTargetRealizer();
            break;
        }
        NodeRealizer target = current;
        int inside;
        while (!points.isEmpty()) {
            Bend bend = points.get(0);
            inside = target.contains(bend.getX(), bend.getY()) ? 1 : 0;
            if (flag) {
                return inside;
            }
            if (inside == 0) {
                break;
            }
            points.remove(bend);
            if (flag) {
                break;
            }
        }
        Collections.reverse(points);
        return count;
    }

}
