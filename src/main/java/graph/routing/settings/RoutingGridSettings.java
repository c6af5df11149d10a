/*
 * A plain bean of the grid settings that both strategy settings inherit. The affected-edges key
 * starts as the constant of EdgeRoutingContext. The grid spacing is kept even while grid routing
 * is off, which is the default, so turning grid routing on uses the last spacing set, 20 unless it
 * was changed.
 */
package graph.routing.settings;

/**
 * The grid a routing run works on: the edges it routes (the key of their data provider), the
 * distance kept from node boxes, and whether bends lie on a grid of the given spacing.
 */
public class RoutingGridSettings {
	private Object affectedEdgesKey = EdgeRoutingContext.AFFECTED_EDGES_KEY;
	private double minimumDistance = 10;
	private boolean gridRoutingEnabled;
	private double gridSpacing = 20;
	
	public Object getAffectedEdgesKey() {
		return affectedEdgesKey;
	}
	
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
}
