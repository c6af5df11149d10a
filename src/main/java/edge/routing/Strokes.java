/*
 * Constant holder with a private constructor. ARROW is 1.5 wide with round caps and joins.
 */
package edge.routing;

import java.awt.BasicStroke;
import java.awt.Stroke;

/**
 * Strokes shared by the painters of this package.
 */
final class Strokes {
    static final Stroke ARROW = new BasicStroke(1.5f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

    private Strokes() {
    }
}
