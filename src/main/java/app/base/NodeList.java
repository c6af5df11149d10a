/*
 * An item list meant for nodes, built empty or starting with one node.
 */
package app.base;

/** A list of nodes. */
public class NodeList extends ItemList {
   public NodeList() {
   }
   public NodeList(Node v) {
      add(v);
   }
}
