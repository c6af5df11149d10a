package graph.routing.settings;

/**
 * The orthogonal shortest-path strategy: a least-cost path on a grid around the node boxes, where
 * each crossing of another edge costs the crossing cost.
 */
public class ShortestPathSettings {
	private Object affectedEdgesKey = EdgeRoutingContext.AFFECTED_EDGES_KEY;
	private int minimumDistance = 10;
	private boolean gridRoutingEnabled;
	private int gridSpacing = 20;
	private double crossingCost = 5;
	
	public void setAffectedEdgesKey(final Object affectedEdgesKey) {
		this.affectedEdgesKey = affectedEdgesKey;
	}
	
	public int getMinimumDistance() {
		return minimumDistance;
	}
	
	public void setMinimumDistance(final int minimumDistance) {
		this.minimumDistance = minimumDistance;
	}
	
	public boolean isGridRoutingEnabled() {
		return gridRoutingEnabled;
	}
	
	public void setGridRoutingEnabled(final boolean gridRoutingEnabled) {
		this.gridRoutingEnabled = gridRoutingEnabled;
	}
	
	public int getGridSpacing() {
		return gridSpacing;
	}
	
	public void setGridSpacing(final int gridSpacing) {
		this.gridSpacing = gridSpacing;
	}
	
	public double getCrossingCost() {
		return crossingCost;
	}
	
	public void setCrossingCost(final double crossingCost) {
		this.crossingCost = crossingCost;
	}
}
