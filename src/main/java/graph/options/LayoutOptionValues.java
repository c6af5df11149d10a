/*
 * Keeps option items in insertion order, by key. The add methods wrap a key and a starting value
 * in an OptionItem and return it, so callers can attach attributes or dependencies to it. The
 * typed getters cast the stored value, and set goes through the item so that the item's minimum
 * check applies.
 */
package graph.options;

import java.util.LinkedHashMap;

/**
 * The named options of a layout algorithm, by key.
 */
public class LayoutOptionValues {
	private final LinkedHashMap<String, OptionItem> items = new LinkedHashMap<>();
	
	/** The name (the algorithm's) is not kept. */
	public LayoutOptionValues(final String name) {
	}
	
	/**
	 * Adds an item whose value is one of the given values.
	 * @param defaultIndex the index of the first value
	 */
	public OptionItem addEnum(final String key, final String[] values, final int defaultIndex) {
		// Only the chosen value is stored; the values array is not kept. An index outside the
		// array throws ArrayIndexOutOfBoundsException.
		return add(new OptionItem(key, values[defaultIndex]));
	}
	
	public OptionItem addDouble(final String key, final double value) {
		return add(new OptionItem(key, value));
	}
	
	public OptionItem addBool(final String key, final boolean value) {
		return add(new OptionItem(key, value));
	}
	
	private OptionItem add(final OptionItem item) {
		// A second item with the same key replaces the first but keeps the first one's place in
		// the iteration order.
		items.put(item.getName(), item);
		return item;
	}
	
	public OptionItem getItem(final String key) {
		return items.get(key);
	}
	
	public Object get(final String key) {
		// For an unknown key, items.get returns null and this line throws NullPointerException.
		return items.get(key).getValue();
	}
	
	public double getDouble(final String key) {
		return ((Number) get(key)).doubleValue();
	}
	
	public boolean getBool(final String key) {
		return (Boolean) get(key);
	}
	
	/**
	 * Sets the value of an item.
	 * @throws IllegalArgumentException if the value is below the item's minimum
	 */
	public void set(final String key, final Object value) {
		items.get(key).setValue(value);
	}
}
