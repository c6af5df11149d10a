/*
 * Holds the string constants that name option item attributes; the private constructor keeps the
 * class from being instantiated.
 */
package graph.options;

/**
 * Keys of the attributes an {@link OptionItem} may carry.
 */
public final class LayoutOptionKeys {
	
	/** The smallest value a numeric item takes: a {@link Number}. */
	public static final String MIN_VALUE = "MIN_VALUE";
	
	private LayoutOptionKeys() {
	}
}
