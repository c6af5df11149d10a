/*
 * Reports true for an object exactly when the held map maps it to a non-null value; absent keys
 * read false.
 */
package app.routing2;

import app.util.DataProviderAdapter;

import java.util.HashMap;

class MapFilter extends DataProviderAdapter {
	private final HashMap map;
	private final LabelLayouter layouter;
	MapFilter(LabelLayouter layouter, HashMap map) {
		this.layouter = layouter;
		this.map = map;
	}
	public boolean getBool(Object ob) {
		return map.get(ob) != null;
	}
}
