package graph.routing.settings;

/**
 * The orthogonal pattern strategy: each edge takes the cheapest of a few simple orthogonal shapes,
 * priced by its bends, its crossings of other edges and of node boxes, plus an additional cost.
 */
public class OrthogonalPatternSettings {
	private Object affectedEdgesKey = EdgeRoutingContext.AFFECTED_EDGES_KEY;
	private double minimumDistance = 10;
	private boolean gridRoutingEnabled;
	private double gridSpacing = 20;
	private double bendCost = 1;
	private double edgeCrossingCost = 5;
	private double nodeCrossingCost = 50;
	private double additionalCost;
	
	public void setAffectedEdgesKey(final Object affectedEdgesKey) {
		this.affectedEdgesKey = affectedEdgesKey;
	}
	
	public double getMinimumDistance() {
		return minimumDistance;
	}
	
	public void setMinimumDistance(final double minimumDistance) {
		this.minimumDistance = minimumDistance;
	}
	
	public boolean isGridRoutingEnabled() {
		return gridRoutingEnabled;
	}
	
	public void setGridRoutingEnabled(final boolean gridRoutingEnabled) {
		this.gridRoutingEnabled = gridRoutingEnabled;
	}
	
	public double getGridSpacing() {
		return gridSpacing;
	}
	
	public void setGridSpacing(final double gridSpacing) {
		this.gridSpacing = gridSpacing;
	}
	
	public double getBendCost() {
		return bendCost;
	}
	
	public void setBendCost(final double bendCost) {
		this.bendCost = bendCost;
	}
	
	public double getEdgeCrossingCost() {
		return edgeCrossingCost;
	}
	
	public void setEdgeCrossingCost(final double edgeCrossingCost) {
		this.edgeCrossingCost = edgeCrossingCost;
	}
	
	public double getNodeCrossingCost() {
		return nodeCrossingCost;
	}
	
	public void setNodeCrossingCost(final double nodeCrossingCost) {
		this.nodeCrossingCost = nodeCrossingCost;
	}
	
	public double getAdditionalCost() {
		return additionalCost;
	}
	
	public void setAdditionalCost(final double additionalCost) {
		this.additionalCost = additionalCost;
	}
}
