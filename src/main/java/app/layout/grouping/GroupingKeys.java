/*
 * Holds the string keys under which the grouping providers are registered; the private constructor
 * keeps the class from being instantiated.
 */
package app.layout.grouping;

/**
 * Keys of the data providers that describe the grouping of a graph.
 */
public final class GroupingKeys {
   /** Node key, boolean: whether the node is a group node. */
   public static final Object GROUP_KEY = "app.layout.grouping.GroupingKeys.GROUP_KEY";
   /** Node key: the node's parent group node, or null for a top-level node. */
   public static final Object PARENT_NODE_ID_KEY = "app.layout.grouping.GroupingKeys.PARENT_NODE_ID_KEY";

   private GroupingKeys() {
   }
}
