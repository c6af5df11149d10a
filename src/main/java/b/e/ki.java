package b.e;

/** A node realizer handler type; RealizerConfigs keys it by its Class. */
public interface ki {
}
