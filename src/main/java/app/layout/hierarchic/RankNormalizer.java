/*
 * Replaces sparse integer ranks with consecutive layer indices that keep their order.
 */
package app.layout.hierarchic;

import app.base.Graph;
import app.base.NodeCursor;
import app.base.NodeMap;

import java.util.HashMap;
import java.util.TreeSet;

/**
 * Turns ranks into dense layer indices.
 */
public class RankNormalizer {
   /**
    * Gives each node that has a rank the index of its rank among the distinct ranks, in rank order,
    * so the indices run from 0 to k-1 without gaps. Nodes without a rank get no index.
    *
    * @return k, the number of distinct ranks
    */
   public int normalize(Graph graph, NodeMap rank, NodeMap index) {
      // The TreeSet sorts and removes duplicates; for example, ranks 5, 2, 9, 5 give the set 2, 5,
      // 9.
      TreeSet<Integer> ranks = new TreeSet<>();
      for(NodeCursor c = graph.nodes(); c.ok(); c.next()) {
         // A null from get marks a node without a rank, and such a node is skipped in both passes.
         if(rank.get(c.node()) != null) {
            ranks.add(rank.getInt(c.node()));
         }
      }
      HashMap<Integer, Integer> dense = new HashMap<>();
      for(Integer r : ranks) {
         // Each rank's index is the count of smaller ranks, so 2 maps to 0, 5 to 1 and 9 to 2, and
         // the method returns 3.
         dense.put(r, dense.size());
      }
      for(NodeCursor c = graph.nodes(); c.ok(); c.next()) {
         if(rank.get(c.node()) != null) {
            index.setInt(c.node(), dense.get(rank.getInt(c.node())));
         }
      }
      return dense.size();
   }
}
