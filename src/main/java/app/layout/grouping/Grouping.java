/*
 * Reads group flags and parent links from the graph's data providers. The group provider is
 * fetched once, at construction, and the parent map is built on first use and then kept, so later
 * changes to the graph or its providers are not seen. Children are found by scanning every node
 * for a matching parent, and descendants by repeating that level by level.
 */
package app.layout.grouping;

import app.base.DataProvider;
import app.base.Graph;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;

import java.util.HashMap;

/**
 * Read access to the grouping of a graph, as its data providers under {@link GroupingKeys} describe it.
 */
public class Grouping {
   private Graph graph;
   private DataProvider groupDP;
   /**
    * Null until first needed; it holds only nodes whose parent is not null.
    */
   private HashMap<Node, Node> parents;

   public Grouping(Graph graph) {
      this.graph = graph;
      this.groupDP = graph.getDataProvider(GroupingKeys.GROUP_KEY);
   }

   /** Whether the node is a group node. */
   public boolean isGroupNode(Node v) {
      // Without a group provider, no node is a group.
      return groupDP != null && groupDP.getBool(v);
   }

   /** The group node that directly holds the node, or null for a top-level node. */
   public Node getParent(Node v) {
      return parents().get(v);
   }

   /** The nodes directly in the group node, in graph order; for null the top-level nodes. */
   public NodeList getChildren(Node group) {
      NodeList children = new NodeList();
      for(NodeCursor c = graph.nodes(); c.ok(); c.next()) {
         // A top-level node has no map entry, so getParent gives null and the node counts as a
         // child of null.
         if(getParent(c.node()) == group) {
            children.add(c.node());
         }
      }
      return children;
   }

   /** All nodes inside the group node, level by level; for null every node of the graph. */
   public NodeList getDescendants(Node group) {
      NodeList descendants = new NodeList();
      NodeList level = getChildren(group);
      // Breadth first: every node of one level is listed before any node of the next.
      while(!level.isEmpty()) {
         NodeList next = new NodeList();
         for(NodeCursor c = level.nodes(); c.ok(); c.next()) {
            descendants.add(c.node());
            for(NodeCursor d = getChildren(c.node()).nodes(); d.ok(); d.next()) {
               next.add(d.node());
            }
         }
         level = next;
      }
      return descendants;
   }

   /** Whether no node of the graph lies inside a group node. */
   public static boolean isFlat(Graph graph) {
      Grouping grouping = new Grouping(graph);
      // Flat exactly when no node has a non-null parent.
      boolean flat = grouping.parents().isEmpty();
      grouping.dispose();
      return flat;
   }

   /** The parent of each node that has one, read once from the parent provider. */
   private HashMap<Node, Node> parents() {
      if(parents == null) {
         parents = new HashMap<>();
         DataProvider parentDP = graph.getDataProvider(GroupingKeys.PARENT_NODE_ID_KEY);
         // If there is no parent provider, the map stays empty and every node is top-level.
         for(NodeCursor c = graph.nodes(); parentDP != null && c.ok(); c.next()) {
            Node parent = (Node)parentDP.get(c.node());
            if(parent != null) {
               parents.put(c.node(), parent);
            }
         }
      }
      return parents;
   }

   /** Releases the graph; this object is not used afterwards. */
   public void dispose() {
      // Only the graph and the group provider are dropped; a parent map that was already built is
      // kept.
      graph = null;
      groupDP = null;
   }
}
