/*
 * Accepts an edge of the current graph when the node-selection listener, fetched again on each
 * call, accepts the edge's source or its target.
 */
package app.routing;

import app.base.DataProvider;
import app.base.Edge;
import app.util.DataProviderAdapter;
import edge.routing.EdgeProperties;

/**
 * Puts the edges at selected nodes of the graph the router is routing in scope: those with an end
 * that the listener under {@link AbstractEdgeRouter#SELECTED_NODES_KEY} accepts.
 */
public class SelectedNodesScopeListener extends DataProviderAdapter {
	private final AbstractEdgeRouter router;
	private final EdgeProperties edgeProperties;
	
	public SelectedNodesScopeListener(final AbstractEdgeRouter router,
			final EdgeProperties edgeProperties) {
		this.router = router;
		this.edgeProperties = edgeProperties;
	}
	
	@Override
	public boolean getBool(final Object edge) {
		final Edge e = (Edge) edge;
		final DataProvider selected = edgeProperties.getListener(AbstractEdgeRouter.SELECTED_NODES_KEY);
		// One selected end is enough, so an edge between a selected and an unselected node is in
		// scope; a missing listener puts no edge in scope.
		return router.getGraph().contains(e) && selected != null
				&& (selected.getBool(e.source()) || selected.getBool(e.target()));
	}
}
