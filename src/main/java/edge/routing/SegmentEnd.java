/*
 * Holds a mutable double. The constructor keeps only the value, so ends built for the same point
 * are independent.
 */
package edge.routing;

import app.geom.Point;

/**
 * One end of a segment, made by its owner for the point it sits at: a value that can be moved.
 * Nothing reads the owner or the point.
 */
final class SegmentEnd {
    private double value;

    SegmentEnd(SegmentEnds owner, Point point, double value) {
        this.value = value;
    }

    double getValue() {
        return value;
    }

    void setValue(double value) {
        this.value = value;
    }
}
