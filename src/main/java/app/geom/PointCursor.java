/*
 * A forward-only cursor: ok while on a point, point() reads it, next() moves on.
 */
package app.geom;

/** A cursor over points. */
public interface PointCursor {
   boolean ok();
   Point point();
   void next();
}
