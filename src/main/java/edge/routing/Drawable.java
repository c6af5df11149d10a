/*
 * Lets a painter draw something beneath its main paint call.
 */
package edge.routing;

import java.awt.Graphics2D;

/**
 * A painter with a background pass, painted before the main pass.
 */
interface Drawable extends Painter {
    void paintBackground(Graphics2D g);
}
