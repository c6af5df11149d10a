/*
 * Accepts through getBool every edge that the router's current graph contains, reading that graph
 * at each call, so it needs a route run in progress.
 */
package app.routing;

import app.base.Edge;
import app.util.DataProviderAdapter;

/**
 * Puts every edge of the graph the router is routing in scope.
 */
public class AllEdgesScopeListener extends DataProviderAdapter {
	private final AbstractEdgeRouter router;
	
	public AllEdgesScopeListener(final AbstractEdgeRouter router) {
		this.router = router;
	}
	
	@Override
	public boolean getBool(final Object edge) {
		return router.getGraph().contains((Edge) edge);
	}
}
