/*
 * Assigns integer layers in three passes that share one rank array r, indexed by node index. First
 * the constraint arcs are met one at a time by raising ranks. Then the edge arcs are fitted in
 * graph order, each in whichever direction can still be met. Finally network simplex over all kept
 * arcs lowers the weighted length while keeping every arc met. The factory reaches the layering
 * only through the graph provider under FACTORY_KEY, so createConstraintFactory must be called on
 * the graph before assignLayers.
 */
package app.layout.hierarchic;

import app.base.DataProvider;
import app.base.Edge;
import app.base.EdgeCursor;
import app.base.EdgeList;
import app.base.Graph;
import app.base.Node;
import app.base.NodeMap;
import app.layout.LayoutGraph;
import app.layout.LayoutKeys;
import app.layout.grouping.Grouping;
import app.util.DataProviderAdapter;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Assigns layers that meet the constraints of the graph's {@link ConstraintFactory} and weigh the
 * graph's edges. Every constraint is a difference constraint rank(lower) &gt;= rank(upper) + distance,
 * and so is every edge, taken in the direction that the constraints and the edges before it allow:
 * an edge that they place upwards is reversed, and one that they hold in one layer is left out.
 * The layering meets all of these and has the least sum of weight times length over them, where an
 * edge weighs 1 and a constraint its given weight (network simplex); each connected part starts at
 * layer 0. Group nodes get no layer and their edges are not followed.
 */
public class ConstraintLayerer {
   /** Graph key of the provider that holds the graph's constraint factory. */
   static final Object FACTORY_KEY = "app.layout.hierarchic.ConstraintLayerer.FACTORY_KEY";
   /**
    * False by default, so edge arcs get distance 1 and an edge's ends land in different layers.
    */
   private boolean allowSameLayerEdges;

   /** Makes a constraint factory for the graph; it holds until its dispose is called. */
   public static ConstraintFactory createConstraintFactory(Graph graph) {
      final ConstraintFactory factory = new ConstraintFactory(graph);
      // The provider returns the same factory for every key; assignLayers asks it with the graph
      // itself.
      graph.addDataProvider(FACTORY_KEY, new DataProviderAdapter() {
         public Object get(Object key) {
            return factory;
         }
      });
      return factory;
   }

   /** Whether an edge may have both ends in one layer; otherwise its target lies below its source. */
   public void setAllowSameLayerEdges(boolean allow) {
      allowSameLayerEdges = allow;
   }

   /**
    * Stores the layer of each node that is no group node in rank, the top layer being 0.
    *
    * @param auxEdges receives the auxiliary edges that the layering adds to the graph, for the
    *                 caller to remove; this layering works on its own constraint graph and adds none
    * @throws IllegalArgumentException when the constraints form a cycle that no layering meets
    */
   public void assignLayers(LayoutGraph graph, NodeMap rank, EdgeList auxEdges) {
      // Node.index() is used as the position in this array for every per-node array and for every
      // arc end below.
      Node[] nodes = graph.getNodeArray();
      boolean[] layered = new boolean[nodes.length];
      // Used only to read the group flags and disposed at once; group nodes keep layered false.
      Grouping grouping = new Grouping(graph);
      for(int i = 0; i < nodes.length; i++) {
         layered[i] = !grouping.isGroupNode(nodes[i]);
      }
      grouping.dispose();
      // each arc: {upper, lower, minimum distance, weight}
      ArrayList<int[]> arcs = new ArrayList<>();
      DataProvider factoryDP = graph.getDataProvider(FACTORY_KEY);
      if(factoryDP != null) {
         ConstraintFactory factory = (ConstraintFactory)factoryDP.get(graph);
         // Ids are read now, at layering time: if two nodes share an id, the later one in the
         // array wins, and with no id provider only Node ends resolve.
         HashMap<Object, Node> byId = new HashMap<>();
         DataProvider idDP = graph.getDataProvider(LayoutKeys.NODE_ID_KEY);
         for(int i = 0; idDP != null && i < nodes.length; i++) {
            byId.put(idDP.get(nodes[i]), nodes[i]);
         }
         for(Object[] c : factory.constraints) {
            // Constraint arcs keep their given weight, which minimize uses; an end that names no
            // node makes resolve throw.
            arcs.add(new int[] {resolve(c[0], byId), resolve(c[1], byId), (Integer)c[2], (Integer)c[3]});
         }
         for(int i = 0; i < nodes.length; i++) {
            // For each layered node i, every top end gets a zero-weight arc that i must lie at or
            // below, so no layered node ends above a top end.
            for(int k = 0; layered[i] && k < factory.top.size(); k++) {
               arcs.add(new int[] {resolve(factory.top.get(k), byId), i, 0, 0});
            }
            for(int k = 0; layered[i] && k < factory.bottom.size(); k++) {
               arcs.add(new int[] {i, resolve(factory.bottom.get(k), byId), 0, 0});
            }
         }
      }
      // All ranks start at 0 and only rise in meet; out[v] lists the arcs met so far whose upper
      // end is v.
      int[] r = new int[nodes.length];
      ArrayList<int[]>[] out = new ArrayList[nodes.length];
      for(int i = 0; i < nodes.length; i++) {
         out[i] = new ArrayList<>();
      }
      for(int[] a : arcs) {
         // Constraints are met first, in the order added, so no edge can push one aside. Example:
         // a below b by 1 and then b below a by 0 raises a to 1, which would push b to 2, back at
         // the arc's start, so this throws.
         if(!meet(r, a, out)) {
            throw new IllegalArgumentException("the layer constraints cannot be met");
         }
      }
      // Example: with b constrained 2 below a, the edge b to a fails because raising a to 3 forces
      // b to 5; the reversed arc a to b needs only 1, holds, and is kept with weight 1.
      for(EdgeCursor c = graph.edges(); c.ok(); c.next()) {
         Edge e = c.edge();
         int s = e.source().index();
         int t = e.target().index();
         // Self-loops and edges at group nodes get no arc, so they neither limit nor weigh.
         if(s != t && layered[s] && layered[t]) {
            int distance = allowSameLayerEdges ? 0 : 1;
            int[] arc = {s, t, distance, 1};
            // The second meet runs only when the first fails, and arc then names the reversed
            // direction; if both fail, the edge is dropped and r and out stay as they were.
            if(meet(r, arc, out) || meet(r, arc = new int[] {t, s, distance, 1}, out)) {
               arcs.add(arc);
            }
         }
      }
      // minimize keeps every arc met while it moves ranks, and root[v] names v's connected part
      // over the kept arcs.
      int[] root = minimize(r, arcs);
      int[] min = new int[nodes.length];
      Arrays.fill(min, Integer.MAX_VALUE);
      for(int i = 0; i < nodes.length; i++) {
         // min starts at MAX_VALUE for each part and takes the least rank among the part's layered
         // nodes; group nodes never lower it.
         min[root[i]] = layered[i] ? Math.min(min[root[i]], r[i]) : min[root[i]];
      }
      for(int i = 0; i < nodes.length; i++) {
         if(layered[i]) {
            // Example: a part with ranks 4 and 6 gets layers 0 and 2.
            rank.setInt(nodes[i], r[i] - min[root[i]]);
         }
      }
   }

   /**
    * A Node end is taken as it is; any other object is looked up as an id, and a miss throws with
    * the end in the message.
    */
   private static int resolve(Object end, HashMap<Object, Node> byId) {
      Node v = end instanceof Node ? (Node)end : byId.get(end);
      if(v == null) {
         throw new IllegalArgumentException("no node has the constraint end " + end);
      }
      return v.index();
   }

   /**
    * Raises the ranks, which meet the arcs in out, as little as it takes to meet the arc too, and
    * adds the arc to out. Returns false, and changes nothing, when the arc closes a cycle whose
    * distances add up to more than 0: raising its lower end would raise its upper end.
    */
   private static boolean meet(int[] r, int[] arc, ArrayList<int[]>[] out) {
      // Works on a copy so a failing arc leaves r untouched; the queue pushes raises along out,
      // lifting each node just to the least rank its met arcs allow.
      int[] raised = r.clone();
      ArrayDeque<int[]> queue = new ArrayDeque<>();
      queue.add(arc);
      while(!queue.isEmpty()) {
         int[] a = queue.poll();
         if(raised[a[0]] + a[2] > raised[a[1]]) {
            // A raise that reaches the new arc's upper end would lift that end and so its lower
            // end again, with no end; a self-loop with a positive distance fails here at once.
            if(a[1] == arc[0]) {
               return false;
            }
            raised[a[1]] = raised[a[0]] + a[2];
            queue.addAll(out[a[1]]);
         }
      }
      // Only now do r change and the arc join out, so later calls treat it as met.
      System.arraycopy(raised, 0, r, 0, r.length);
      out[arc[0]].add(arc);
      return true;
   }

   /**
    * How far the arc's lower end lies below what the arc needs: 0 is tight, and a negative value
    * would break the arc.
    */
   private static int slack(int[] r, int[] a) {
      return r[a[1]] - r[a[0]] - a[2];
   }

   /**
    * Network simplex: tight arcs span each connected part as a tree. While a tree arc has a negative
    * cut value, the side of its lower end moves down until a non-tree arc back to the other side is
    * tight, which lowers the sum; that arc takes the tree arc's place. The first such arc is taken on
    * ties, so no tree comes back. Returns each node's part, named by one of its nodes.
    */
   private static int[] minimize(int[] r, ArrayList<int[]> arcs) {
      boolean[] tree = new boolean[arcs.size()];
      // spanTight can shift whole parts, so r differs from what meet produced, though every arc
      // stays met.
      int[] root = spanTight(r, arcs, tree);
      int[] parentArc = new int[r.length];
      int[] low = new int[r.length];
      int[] lim = new int[r.length];
      // the weight of the arcs into each node less the weight of the arcs out of it
      long[] net = new long[r.length];
      for(int[] a : arcs) {
         net[a[1]] += a[3];
         net[a[0]] -= a[3];
      }
      while(true) {
         // Renumbered each round because the tree changed; parentArc, low and lim are overwritten
         // in place.
         long[] subtree = number(root, arcs, tree, net, parentArc, low, lim);
         int leave = -1;
         // Takes the first tree arc in list order whose cut value is negative; if there is none,
         // the sum cannot drop and r is final.
         for(int k = 0; k < arcs.size() && leave < 0; k++) {
            int[] a = arcs.get(k);
            // the cut value: weight of the arcs into the lower end's side less weight of those out of it
            boolean lowerChild = parentArc[a[1]] == k;
            leave = tree[k] && (lowerChild ? subtree[a[1]] : -subtree[a[0]]) < 0 ? k : -1;
         }
         if(leave < 0) {
            return root;
         }
         // Moving this side down by delta lengthens the arcs into it and shortens the arcs out of
         // it, changing the sum by delta times the negative cut value.
         boolean[] lower = lowerSide(leave, arcs, root, parentArc, low, lim);
         int enter = -1;
         // The entering arc is the non-tree arc from the lower side to the rest with the least
         // slack, earliest on ties; every other such arc has at least that slack, and the leaving
         // arc points into the side and only grows longer.
         for(int k = 0; k < arcs.size(); k++) {
            int[] a = arcs.get(k);
            if(!tree[k] && lower[a[0]] && !lower[a[1]] && (enter < 0 || slack(r, a) < slack(r, arcs.get(enter)))) {
               enter = k;
            }
         }
         // delta can be 0, in which case only the tree changes.
         int delta = slack(r, arcs.get(enter));
         for(int v = 0; v < r.length; v++) {
            r[v] += lower[v] ? delta : 0;
         }
         // The tree stays spanning: leave was the only tree arc across this cut, and enter crosses
         // it too.
         tree[leave] = false;
         tree[enter] = true;
      }
   }

   /**
    * Grows a tree of tight arcs from each node that is in none yet, moving the tree along the
    * crossing arc of least slack until no arc leaves it. Every arc stays met.
    */
   private static int[] spanTight(int[] r, ArrayList<int[]> arcs, boolean[] tree) {
      // root[v] is -1 until v joins a tree, and then names that tree's first node s.
      int[] root = new int[r.length];
      Arrays.fill(root, -1);
      for(int s = 0; s < r.length; s++) {
         if(root[s] >= 0) {
            continue;
         }
         root[s] = s;
         // Each pass scans every arc; an arc with exactly one end in the growing tree is crossing,
         // and earlier trees have no crossing arcs left, so only unreached nodes are on the other
         // side.
         for(int crossing = 0; crossing >= 0; ) {
            crossing = -1;
            for(int k = 0; k < arcs.size(); k++) {
               int[] a = arcs.get(k);
               if((root[a[0]] == s) != (root[a[1]] == s)) {
                  // A tight crossing arc joins the tree and restarts the scan from the first arc,
                  // with the least-slack candidate reset.
                  if(slack(r, a) == 0) {
                     root[a[0]] = root[a[1]] = s;
                     tree[k] = true;
                     k = -1;
                     crossing = -1;
                  } else if(crossing < 0 || slack(r, a) < slack(r, arcs.get(crossing))) {
                     crossing = k;
                  }
               }
            }
            if(crossing >= 0) {
               int[] a = arcs.get(crossing);
               // The whole tree shifts by the least crossing slack: down if it holds the arc's
               // upper end, up if it holds the lower end, so no other crossing arc goes below
               // slack 0. Example: with r = [0, 3], the arc 0 to 1 with distance 1 has slack 2, so
               // node 0 moves to 2 and the arc becomes tight.
               int move = root[a[0]] == s ? slack(r, a) : -slack(r, a);
               for(int v = 0; v < r.length; v++) {
                  r[v] += root[v] == s ? move : 0;
               }
            }
         }
      }
      return root;
   }

   /**
    * Numbers the tree nodes in postorder: v's subtree holds the nodes x with low[v] &lt;= lim[x] &lt;= lim[v].
    * Returns the sum of net over each node's subtree.
    */
   private static long[] number(int[] root, ArrayList<int[]> arcs, boolean[] tree, long[] net, int[] parentArc, int[] low, int[] lim) {
      // Adjacency over tree arcs only, with each arc listed at both of its ends.
      ArrayList<Integer>[] incident = new ArrayList[root.length];
      for(int v = 0; v < root.length; v++) {
         incident[v] = new ArrayList<>();
      }
      for(int k = 0; k < arcs.size(); k++) {
         if(tree[k]) {
            incident[arcs.get(k)[0]].add(k);
            incident[arcs.get(k)[1]].add(k);
         }
      }
      // subtree starts as each node's own net; each finished node adds its total to its parent on
      // the stack.
      long[] subtree = net.clone();
      int next = 0;
      ArrayDeque<int[]> stack = new ArrayDeque<>();
      // Only part roots start a walk; for any other v the stack is empty and the while is skipped.
      for(int v = 0; v < root.length; v++) {
         if(root[v] == v) {
            parentArc[v] = -1;
            low[v] = next;
            // A stack entry holds the node and the index of the next incident tree arc to try.
            stack.push(new int[] {v, 0});
         }
         while(!stack.isEmpty()) {
            int[] top = stack.peek();
            int u = top[0];
            if(top[1] == incident[u].size()) {
               lim[u] = next++;
               stack.pop();
               if(!stack.isEmpty()) {
                  subtree[stack.peek()[0]] += subtree[u];
               }
            } else {
               int k = incident[u].get(top[1]++);
               int w = arcs.get(k)[0] == u ? arcs.get(k)[1] : arcs.get(k)[0];
               // Skipping the arc to the parent is enough, because tree arcs form no cycle.
               if(k != parentArc[u]) {
                  parentArc[w] = k;
                  // low[w] is the lim its first finished descendant will get, so w's subtree
                  // covers low[w] to lim[w].
                  low[w] = next;
                  stack.push(new int[] {w, 0});
               }
            }
         }
      }
      return subtree;
   }

   /** The nodes on the lower end's side of the tree arc, in the arc's part. */
   private static boolean[] lowerSide(int k, ArrayList<int[]> arcs, int[] root, int[] parentArc, int[] low, int[] lim) {
      int[] a = arcs.get(k);
      // The child is the end that lies below the arc in the tree numbering; its subtree is tested
      // through low and lim.
      int child = parentArc[a[1]] == k ? a[1] : a[0];
      boolean[] side = new boolean[root.length];
      for(int v = 0; v < root.length; v++) {
         boolean below = low[child] <= lim[v] && lim[v] <= lim[child];
         // If the child is the arc's lower end, the side is the child's subtree; otherwise it is
         // the rest of the part with that subtree left out.
         side[v] = root[v] == root[child] && below == (child == a[1]);
      }
      return side;
   }
}
