package b.e.a;

/** A node realizer handler type; RealizerConfigs keys it by its Class. */
public interface G {
}
