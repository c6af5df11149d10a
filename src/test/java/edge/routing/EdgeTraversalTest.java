/*
 * Checks EdgeTraversal, which collects every node reachable from a start node along out-edges,
 * each exactly once. It also checks PendingNodeIterator, which walks a list of edges one step at a
 * time and returns without progress while the traversal's pending list is non-empty. Each test
 * gets a new graph holding seven nodes n0..n6 from the instance initializer. The visited bit set
 * and the pending list are shared between the traversal and the iterator.
 */
package edge.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.base.EdgeList;
import app.base.Graph;
import app.base.Node;
import app.base.NodeCursor;
import app.base.NodeList;

public class EdgeTraversalTest {

    private final Graph g = new Graph();
    private final Node[] n = new Node[7];

    {
        // JUnit creates a new instance for each test, so every test starts with a fresh graph and
        // fresh nodes.
        for (int i = 0; i < n.length; i++) {
            n[i] = g.createNode();
        }
    }

    private static String names(NodeList nodes) {
        StringBuilder sb = new StringBuilder();
        for (NodeCursor c = nodes.nodes(); c.ok(); c.next()) {
            sb.append(c.node()).append(' ');
        }
        // trim drops the space left after the last name.
        return sb.toString().trim();
    }

    @Test
    public void visitsEveryNodeReachableFromTheStartOnce() {
        // n0 -> n1, n2; n1 -> n3; n2 -> n3 (two ways to n3); n3 -> n0 (cycle); n3 -> n3 (loop);
        // n4 -> n5; n5 -> n1; n6 alone. From n0: n0..n3 only, the out-edges taken last first.
        g.createEdge(n[0], n[1]);
        g.createEdge(n[0], n[2]);
        g.createEdge(n[1], n[3]);
        g.createEdge(n[2], n[3]);
        g.createEdge(n[3], n[0]);
        g.createEdge(n[3], n[3]);
        g.createEdge(n[4], n[5]);
        g.createEdge(n[5], n[1]);
        // From n0 the last out-edge, n0 -> n2, is taken first, then n2 -> n3. n3's edges lead back
        // to visited nodes, so n1 comes last. n4, n5 and n6 are never reached.
        assertEquals("n0 n2 n3 n1", names(new EdgeTraversal().traverse(n[0])));
        // n1 is reached only through n5. From there n3, then n0, and finally n0's unvisited target
        // n2.
        assertEquals("n4 n5 n1 n3 n0 n2", names(new EdgeTraversal().traverse(n[4])));
        assertEquals("n6", names(new EdgeTraversal().traverse(n[6])));
    }

    @Test
    public void walkPausesWhileWorkIsPendingAndResumesOnTheSameEdge() {
        g.createEdge(n[0], n[1]);
        g.createEdge(n[0], n[2]);
        g.createEdge(n[0], n[0]);
        EdgeTraversal t = new EdgeTraversal();
        // Marks the start as visited, as a traversal would.
        t.visited.set(n[0].index());
        // Edges in creation order: n0 -> n1, n0 -> n2, n0 -> n0. The walk takes them from the end.
        PendingNodeIterator work = new PendingNodeIterator(t, new EdgeList(n[0].outEdges()));
        t.pending.add(() -> true);
        // With work pending, the step neither visits anything nor finishes.
        assertFalse(work.finishedAfterStep());
        assertEquals(1, t.visited.cardinality());
        // Each clear lets the next step proceed.
        t.pending.clear();
        // The self-loop is passed over; n2 is visited and the walk stops with n0 -> n1 left.
        assertFalse(work.finishedAfterStep());
        assertEquals("{0, 2}", t.visited.toString());
        t.pending.clear();
        assertTrue(work.finishedAfterStep());
        assertEquals("{0, 1, 2}", t.visited.toString());
        t.pending.clear();
        // An edge to a node visited meanwhile is passed over.
        work = new PendingNodeIterator(t, new EdgeList(n[0].outEdges()));
        // Every target is already visited, so the walk finishes in one step.
        assertTrue(work.finishedAfterStep());
        assertTrue(t.pending.isEmpty());
    }
}
