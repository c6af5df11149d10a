/*
 * Accepts an edge when the current graph contains it and the selection listener, looked up again
 * on each call, accepts it.
 */
package app.routing;

import app.base.DataProvider;
import app.base.Edge;
import app.util.DataProviderAdapter;
import edge.routing.EdgeProperties;

/**
 * Puts the selected edges of the graph the router is routing in scope: those that the listener under
 * {@link AbstractEdgeRouter#SELECTED_EDGES_KEY} accepts.
 */
public class SelectedEdgesScopeListener extends DataProviderAdapter {
	private final AbstractEdgeRouter router;
	private final EdgeProperties edgeProperties;
	
	public SelectedEdgesScopeListener(final AbstractEdgeRouter router,
			final EdgeProperties edgeProperties) {
		this.router = router;
		this.edgeProperties = edgeProperties;
	}
	
	@Override
	public boolean getBool(final Object edge) {
		final DataProvider selected = edgeProperties.getListener(AbstractEdgeRouter.SELECTED_EDGES_KEY);
		// A missing selection listener puts no edge in scope, and the containment test runs first,
		// so the listener is never asked about edges outside the current graph.
		return router.getGraph().contains((Edge) edge) && selected != null && selected.getBool(edge);
	}
}
