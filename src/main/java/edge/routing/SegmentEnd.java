package edge.routing;

import app.geom.Point;

/**
 * One end of a segment: its owner, the point it sits at and a value that can be moved.
 */
final class SegmentEnd {
    final SegmentEnds owner;
    final Point point;
    private double value;

    SegmentEnd(SegmentEnds owner, Point point, double value) {
        this.owner = owner;
        this.point = point;
        this.value = value;
    }

    double getValue() {
        return value;
    }

    void setValue(double value) {
        this.value = value;
    }
}
