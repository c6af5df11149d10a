/*
 * Pairs two ends of a line segment, each made from the segment's source or target point and a
 * value. It also carries an active flag that starts true and can only be cleared.
 */
package edge.routing;

import app.geom.LineSegment;

final class SegmentEnds {
  final SegmentEnd sourceEnd;
  final SegmentEnd targetEnd;
  private boolean active;


  SegmentEnds(LineSegment line, double sourceValue,
              double targetValue) {
    // Each end is given a back-reference to this pair.
    this.sourceEnd = new SegmentEnd(this, line.getSource(), sourceValue);
    this.targetEnd = new SegmentEnd(this, line.getTarget(), targetValue);
    this.active = true;
  }

  boolean isActive() {
    return active;
  }

  void deactivate() {
    active = false;
  }

  // 0 moves the target end only, 1 moves the source end only
  void moveEnd(double sourceValue, double targetValue,
               byte which) {
    // Any other which value falls through the switch and leaves both ends unchanged.
    switch (which) {
    case 0:
      targetEnd.setValue(targetValue);
      return;
    case 1:
      sourceEnd.setValue(sourceValue);
      return;
    }
  }
}
