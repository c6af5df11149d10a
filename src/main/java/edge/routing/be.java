package edge.routing;

/** An edge style handler type; EdgeStyleRegistry keys it by its Class. */
public interface be {
}
