/*
 * Holds one option's current value, a map of attributes and a list of (controller, value)
 * conditions. setValue checks the MIN_VALUE attribute and rejects values below it. isEnabled
 * requires every recorded condition to match its controller's current value.
 */
package graph.options;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One named option: its value, its attributes, and the values of other items it is enabled by.
 */
public class OptionItem {
	private final String name;
	private Object value;
	private final HashMap<Object, Object> attributes = new HashMap<>();
	/**
	 * Each entry is {controller item, required value}; all entries must hold at once.
	 */
	private final ArrayList<Object[]> enabledBy = new ArrayList<>();
	
	OptionItem(final String name, final Object value) {
		this.name = name;
		this.value = value;
	}
	
	public String getName() {
		return name;
	}
	
	public Object getValue() {
		return value;
	}
	
	/**
	 * Sets the value.
	 * @throws IllegalArgumentException if the value is below the item's {@link LayoutOptionKeys#MIN_VALUE}
	 */
	public void setValue(final Object value) {
		final Object min = attributes.get(LayoutOptionKeys.MIN_VALUE);
		// When a minimum is set, the value must be a Number or the cast throws ClassCastException.
		// With minimum 0, the value -1 throws and 0 passes, because the test is strict.
		if (min != null && ((Number) value).doubleValue() < ((Number) min).doubleValue()) {
			throw new IllegalArgumentException(name + ": " + value + " is below " + min);
		}
		this.value = value;
	}
	
	public void setAttribute(final Object key, final Object value) {
		attributes.put(key, value);
	}
	
	/**
	 * Tells whether the item may be edited: every controller it depends on holds the value it needs.
	 */
	public boolean isEnabled() {
		for (final Object[] condition : enabledBy) {
			// Calls equals on the required value, so a required Integer 1 does not match a
			// controller that holds Double 1.0. An item with no conditions is always enabled.
			if (!condition[1].equals(((OptionItem) condition[0]).getValue())) {
				return false;
			}
		}
		return true;
	}
	
	void enableWhen(final OptionItem controller, final Object controllerValue) {
		enabledBy.add(new Object[] {controller, controllerValue});
	}
}
