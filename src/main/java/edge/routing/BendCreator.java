/*
 * Manages an edge's bends: builds a Bend at a point, places it in the BendList next to a reference
 * bend, or removes one, calling bendsChanged on the edge realizer after each change. bendAt maps a
 * point to a segment index through segmentAt and either appends a bend or goes through createBend,
 * which builds the Bend and hands it to insertBend.
 */
package edge.routing;

public class BendCreator implements BendHandler {

    @Override
    public int bendCount(EdgeRealizer e) {
        return 0;
    }

    @Override
    public Bend createBend(EdgeRealizer e, BendList b, double x, double y, Bend r, int i) {
        Bend bend = new Bend(e, x, y);
        this.insertBend(e, b, bend, r, i);
        return bend;
    }

    /**
     * While NodeRealizer.controlFlag is false, an i of 0 puts the bend just before r and any other
     * i just after it. When r is the first or last bend, the end cell is used directly instead of
     * a findCell lookup.
     */
    @Override
    public void insertBend(EdgeRealizer e, BendList b, Bend bend, Bend r, int i) {
        boolean flag = NodeRealizer.controlFlag;
        if (0 == i) {
            if (b.size() > 0 && r == b.first()) {
                b.insertBefore(bend, b.firstCell());
                if (!flag) {
                    e.bendsChanged();
                    return;
                }
            }
            b.insertBefore(bend, b.findCell(r));
            if (!flag) {
                e.bendsChanged();
                return;
            }
        }
        if (b.size() > 0 && r == b.last()) {
            b.insertAfter(bend, b.lastCell());
            if (!flag) {
                e.bendsChanged();
                return;
            }
        }
        b.insertAfter(bend, b.findCell(r));
        e.bendsChanged();
    }

    @Override
    public Bend bendAt(EdgeRealizer e, BendList b, double x, double y) {
        // An index outside 1..size appends at the end. With 3 bends, index 2 inserts before the
        // second bend, at element 1.
        int index = e.segmentAt(x, y);
        if (index <= 0 || index > b.size()) {
            return e.appendBend(x, y);
        }
        return this.createBend(e, b, x, y, (Bend) b.elementAt(index - 1), 0);
    }

    @Override
    public void moveBend(EdgeRealizer e, BendList b, Bend r, double x, double y) {
    }

    @Override
    public Bend removeBend(EdgeRealizer e, BendList b, Bend bend) {
        b.remove(bend);
        e.bendsChanged();
        return bend;
    }

}
