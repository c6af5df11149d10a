package edge.routing;

import app.geom.LineSegment;

final class SegmentEnds {
  final SegmentEnd sourceEnd;
  final SegmentEnd targetEnd;
  private boolean active;


  /**
   * oldPort belongs to the source end and newPort to the target end.
   */
  SegmentEnds(LineSegment line, double oldPort,
              double newPort) {
    this.sourceEnd = new SegmentEnd(this, line.getSource(), oldPort);
    this.targetEnd = new SegmentEnd(this, line.getTarget(), newPort);
    this.active = true;
  }

  boolean isActive() {
    return active;
  }

  /**
   * This is one-way: nothing here sets active back to true.
   */
  void deactivate() {
    active = false;
  }

  // 0 moves the target end only, 1 moves the source end only
  void moveEnd(double sourceValue, double targetValue,
               byte which) {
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
