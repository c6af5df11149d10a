/*
 * Gathers items in a list and attributes in a map; no member here reads either one back. addItem
 * returns its argument, so it can wrap the creation of the item.
 */
package graph.options;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Items shown together, with attributes such as a title.
 */
public class OptionGroup {
	private final HashMap<Object, Object> attributes = new HashMap<>();
	private final ArrayList<OptionItem> items = new ArrayList<>();
	
	public void setAttribute(final Object key, final Object value) {
		attributes.put(key, value);
	}
	
	/**
	 * Adds the item to the group.
	 * @return the item
	 */
	public OptionItem addItem(final OptionItem item) {
		items.add(item);
		return item;
	}
}
