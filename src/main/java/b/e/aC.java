/*
 * Handler type that prepares a ConfigurableNodeRealizer through configure once a configuration is
 * set on it.
 */
package b.e;

import edge.routing.ConfigurableNodeRealizer;

/**
 * A node realizer handler type; RealizerConfigs keys it by its Class. It sets up a realizer when
 * the realizer's configuration is set.
 */
public interface aC {
    void configure(ConfigurableNodeRealizer realizer);
}
