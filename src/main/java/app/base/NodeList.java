package app.base;

/** A list of nodes. */
public class NodeList extends ItemList {
   public NodeList() {
   }
   public NodeList(Node v) {
      add(v);
   }
   public NodeList(NodeCursor c) {
      super(c);
   }
   public Node firstNode() {
      return (Node)first();
   }
   public Node popNode() {
      return (Node)removeFirst();
   }
}
