/*
 * Stores listeners straight in the graph's data provider table, so a key set here is a data
 * provider of the graph. Anything reading the graph by that key sees it, and removing the key here
 * removes it from the graph.
 */
package edge.routing;

import app.base.DataProvider;
import app.base.Graph;

/**
 * The properties of the edges of a graph: listeners that answer for each edge, registered by key.
 * They are kept as the graph's data providers, so what the host hands in with the graph is seen here.
 */
public class EdgeProperties {
    private final Graph graph;

    public EdgeProperties(Graph graph) {
        this.graph = graph;
    }

    public DataProvider getListener(Object key) {
        return this.graph.getDataProvider(key);
    }

    public void setListener(Object key, DataProvider listener) {
        this.graph.addDataProvider(key, listener);
    }

    public void removeListener(Object key) {
        this.graph.removeDataProvider(key);
    }
}
