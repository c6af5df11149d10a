package edge.routing;

/**
 * The node painter that a {@link DefaultGraphView} is made with. Nothing in this library paints
 * through a view's painters (the realizers draw the nodes), so it holds nothing.
 */
class DefaultPainter {
}
