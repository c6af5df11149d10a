/*
 * Pairs a strategy object with grid settings for one run. The static current strategy is copied
 * into the field of each new context when it is constructed, so later calls to setCurrentStrategy
 * only affect contexts created after them.
 */
package graph.routing.settings;

/**
 * What one routing run uses: a strategy (an {@link OrthogonalPatternSettings} or a
 * {@link ShortestPathSettings}) and the grid. A new context starts from the program's current strategy.
 */
public class EdgeRoutingContext {
	
	/** The key of the data provider that tells which edges are routed. */
	public static final String AFFECTED_EDGES_KEY = "AFFECTED_EDGES";
	
	private static Object currentStrategy;
	
	/**
	 * Set from the static field when the context is constructed; it is null if setCurrentStrategy
	 * was never called.
	 */
	private Object strategy = currentStrategy;
	private RoutingGridSettings gridSettings;
	
	public static void setCurrentStrategy(final Object strategy) {
		currentStrategy = strategy;
	}
	
	public Object getStrategy() {
		return strategy;
	}
	
	public void setStrategy(final Object strategy) {
		this.strategy = strategy;
	}
	
	public RoutingGridSettings getGridSettings() {
		return gridSettings;
	}
	
	public void setGridSettings(final RoutingGridSettings gridSettings) {
		this.gridSettings = gridSettings;
	}
}
