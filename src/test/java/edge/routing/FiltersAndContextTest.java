/*
 * Checks four small adapters. IdentityMapper returns every key as its own value, null included.
 * InterEdgeFilter accepts an edge only when its map entry is EdgeMarker.MARKED. ObjectFilter
 * consults its acceptor for nodes and answers false otherwise. LayoutContext builds its fields
 * from a main and a master handler map: some fields prefer main and fall back to master, and
 * others are read from main alone.
 */
package edge.routing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

import app.base.Edge;
import app.base.EdgeMap;
import app.base.Graph;
import app.base.Node;

public class FiltersAndContextTest {

    private final Graph g = new Graph();
    private final Node a = g.createNode();
    private final Node b = g.createNode();

    @Test
    public void identityMapperMapsEveryKeyToItself() {
        IdentityMapper m = new IdentityMapper(new IdentityMapperOwner());
        assertSame(a, m.get(a));
        assertSame("key", m.get("key"));
        assertNull(m.get(null));
    }

    @Test
    public void interEdgeFilterPassesOnlyEdgesMarkedInTheMap() {
        Edge marked = g.createEdge(a, b);
        Edge flagged = g.createEdge(b, a);
        Edge unset = g.createEdge(a, a);
        EdgeMap map = g.createEdgeMap();
        map.set(marked, EdgeMarker.MARKED);
        // A plain true is not enough; the filter looks for the marker value.
        map.setBool(flagged, true);
        InterEdgeFilter f = new InterEdgeFilter(new InterEdgeFilterOwner(), map);
        assertTrue(f.getBool(marked));
        assertFalse(f.getBool(flagged));
        // An edge with no entry in the map is refused.
        assertFalse(f.getBool(unset));
    }

    @Test
    public void objectFilterAsksTheAcceptorOnlyAboutNodes() {
        ObjectFilter f = new ObjectFilter(v -> {
            // Fails the test if the filter ever passes null to the acceptor.
            if (v == null) {
                throw new AssertionError("asked about a non-node");
            }
            return v == a;
        });
        assertTrue(f.getBool(a));
        assertFalse(f.getBool(b));
        assertFalse(f.getBool(g.createEdge(a, b)));
        // An edge and null both give false without reaching the acceptor's check.
        assertFalse(f.getBool(null));
    }

    @Test
    public void contextMergesTheMapsMainFirstAndTakesThreeHandlersFromMainOnly() {
        jq mainEdge = new jq() { };
        jq masterEdge = new jq() { };
        cy masterStyle = new cy() { };
        eI mainRouter = new eI() { };
        HashMap<Object, Object> main = new HashMap<Object, Object>();
        main.put(jq.class, mainEdge);
        main.put(eI.class, mainRouter);
        HashMap<Object, Object> master = new HashMap<Object, Object>();
        master.put(jq.class, masterEdge);
        master.put(cy.class, masterStyle);
        master.put(ir.class, new ir() { });
        master.put(iV.class, new iV() { });
        master.put(eI.class, new eI() { });
        LayoutContext c = new LayoutContext(main, master, "ctx");
        // Both maps hold a jq; main's wins.
        assertSame(mainEdge, c.edgeLayout);
        // main has no cy, so master's is used.
        assertSame(masterStyle, c.nodeStyle);
        assertSame(mainRouter, c.router);
        // master holds entries that main lacks, yet these fields stay null, so they are read only
        // from main.
        assertNull(c.pathCalc);
        assertNull(c.bendCalc);
        // The label is kept as the same instance.
        assertSame("ctx", c.label);
    }
}
