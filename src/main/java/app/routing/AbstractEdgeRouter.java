/*
 * Gives plug-in edge routers a common run cycle: route stores the graph and a fresh EdgeProperties
 * for it, calls the subclass's doRoute, and clears both again whether doRoute returns or throws.
 * Subclasses read the current graph and properties through getGraph and getEdgeProperties, which
 * are set only during a run, and can finish by calling runRouter with a routing context. The
 * options are built lazily once and then reused.
 */
package app.routing;

import app.layout.LayoutGraph;
import edge.routing.EdgeProperties;
import graph.options.LayoutOptionValues;
import graph.routing.settings.EdgeRoutingContext;

/**
 * An edge router that a host program loads as a plug-in. The host calls {@link #route}; the router
 * then runs {@link #doRoute} on that graph, which routes through {@link #runRouter}.
 */
public abstract class AbstractEdgeRouter {
	
	/** The key of the graph's data provider that tells (getBool) which nodes are selected. */
	public static final String SELECTED_NODES_KEY = "SELECTED_NODES";
	
	/** The key of the graph's data provider that tells (getBool) which edges are selected. */
	public static final String SELECTED_EDGES_KEY = "SELECTED_EDGES";
	
	private final String name;
	private boolean enabled;
	private LayoutOptionValues options;
	private LayoutGraph graph;
	private EdgeProperties edgeProperties;
	
	protected AbstractEdgeRouter(final String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;
	}
	
	/**
	 * A disabled router does not route.
	 */
	public void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}
	
	/**
	 * The options, built by {@link #buildOptions} on the first call.
	 */
	public LayoutOptionValues getOptions() {
		if (options == null) {
			// buildOptions runs whenever options is still null, so a subclass that returns null is
			// asked again on the next call.
			options = buildOptions();
		}
		return options;
	}
	
	/**
	 * Routes the edges of the graph, if the router is enabled.
	 */
	public void route(final LayoutGraph graph) {
		if (!enabled) {
			return;
		}
		this.graph = graph;
		edgeProperties = new EdgeProperties(graph);
		try {
			doRoute();
		} finally {
			this.graph = null;
			edgeProperties = null;
		}
	}
	
	/** The graph of the current run. */
	protected LayoutGraph getGraph() {
		return graph;
	}
	
	/** The properties of the edges of the current run's graph. */
	protected EdgeProperties getEdgeProperties() {
		return edgeProperties;
	}
	
	/**
	 * Routes the edges that the listener under the grid settings' affected-edges key accepts,
	 * with the context's strategy. The other edges keep their paths.
	 */
	protected void runRouter(final EdgeRoutingContext ctx) {
		new OrthogonalRouting(graph, ctx.getGridSettings()).route(
				edgeProperties.getListener(ctx.getGridSettings().getAffectedEdgesKey()),
				ctx.getStrategy());
	}
	
	protected abstract LayoutOptionValues buildOptions();
	
	protected abstract void doRoute();
}
