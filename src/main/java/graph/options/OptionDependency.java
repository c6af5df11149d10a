/*
 * Stores each condition on the dependent item itself. The values passed to the constructor are not
 * kept, so each dependency lives only in the dependent's own list.
 */
package graph.options;

/**
 * Links items of a {@link LayoutOptionValues}: a dependent item is enabled only while its controller
 * holds a given value.
 */
public class OptionDependency {
	
	/**
	 * @param values the values whose items are linked
	 */
	public OptionDependency(final LayoutOptionValues values) {
	}
	
	/**
	 * Enables the dependent item only while the controller holds the value.
	 */
	public void addDependency(final OptionItem controller, final Object value,
			final OptionItem dependent) {
		dependent.enableWhen(controller, value);
	}
}
