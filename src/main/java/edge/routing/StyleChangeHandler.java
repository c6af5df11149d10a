/*
 * Callback interface that receives the styled edge after a style switch.
 */
package edge.routing;

/**
 * An edge style handler type; EdgeStyleRegistry keys it by its Class. Told when its style has
 * become the active style of an edge, before the edge refreshes.
 */
public interface StyleChangeHandler {
    void styleApplied(StyledEdge edge);
}
