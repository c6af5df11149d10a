/*
 * Checks the view's edit actions. ReconfigureAction saves an edge realizer when it is built and
 * restores that state on apply. WeakPropertyListener turns a label's text change into a rename
 * through a LabelEditor inside one view update, after backing up the realizer of the label's node
 * or edge. Other tests cover renaming with no editor, an editor that throws, and a view that is
 * null. changes counts the view's change notifications.
 */
package edge.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.beans.PropertyChangeEvent;

import org.junit.Test;

import app.base.Edge;
import app.base.Node;

public class EditActionsTest {

    /**
     * Incremented by the listener each test adds to its view.
     */
    private int changes;

    /** Records the texts it is asked to set. */
    static class RecordingEditor extends LabelEditor {
        final StringBuilder calls = new StringBuilder();

        @Override
        void setText(Label label, String text) {
            // Records the text before delegating, so the label still gets the new text.
            calls.append(text).append(';');
            super.setText(label, text);
        }
    }

    private static PropertyChangeEvent text(Label label, String text) {
        // The listener under test reacts to this property name; the old value is the label's
        // current text.
        return new PropertyChangeEvent(label, "text", label.getText(), text);
    }

    @Test
    public void applyingAReconfigurationRestoresTheSavedEdgeAndRefreshesTheView() {
        VisualGraph view = new VisualGraph();
        EdgeRealizer r = TestViews.threeSegmentEdge(view);
        Port port = new Port(0, 5);
        r.setSourcePort(port);
        // Built after the port is set, so the saved state holds port (0,5) and the bends
        // (100,10)(100,100).
        ReconfigureAction action = new ReconfigureAction(new EdgeEditor(view), r);
        r.removeBend((Bend) r.bends().first());
        r.appendBend(200, 100);
        r.setSourcePort(new Port(5, 0));
        // Added after the edits, so only changes made by apply are counted.
        view.add(v -> changes++);
        action.apply();
        assertEquals("(100,10)(100,100)", TestViews.coords(r.bends()));
        assertSame(port, r.getSourcePort());
        // apply restores bends and port and notifies the view exactly once.
        assertEquals(1, changes);
        // The path follows the restored bends again: segment 2 runs down x = 100.
        assertEquals(2, r.segmentAt(100, 50));
    }

    @Test
    public void textChangeRenamesNodeAndEdgeLabelsInsideOneUpdateAndBacksUpTheirRealizers() {
        VisualGraph view = new VisualGraph();
        EdgeRealizer r = TestViews.threeSegmentEdge(view);
        Edge e = r.getEdge();
        Node a = e.source();
        view.add(v -> changes++);
        RecordingEditor owner = new RecordingEditor();
        NodeLabel nodeLabel = new NodeLabel(a);
        EdgeLabel edgeLabel = new EdgeLabel(e);
        // The node label's rename goes through the recording editor.
        new WeakPropertyListener(owner, view, nodeLabel).propertyChange(text(nodeLabel, "start"));
        // The rename backed up the node's box: a move after it is undone.
        double x = view.getNodeRealizer(a).getX();
        view.getNodeRealizer(a).setFrame(50, 50, 10, 10);
        // Undoes the move made after the rename, which shows the rename saved the node's box
        // before changing anything.
        view.restoreRealizers();
        assertEquals(x, view.getNodeRealizer(a).getX(), 0);
        new WeakPropertyListener(owner, view, edgeLabel).propertyChange(text(edgeLabel, "flow"));
        assertEquals("start", nodeLabel.getText());
        assertEquals("flow", edgeLabel.getText());
        assertEquals("start;flow;", owner.calls.toString());
        // one view change for each rename and one for the restore
        assertEquals(3, changes);
        // The edge rename backed up the edge: its bends come back.
        r.appendBend(200, 100);
        view.restoreRealizers();
        assertEquals("(100,10)(100,100)", TestViews.coords(r.bends()));
    }

    @Test
    public void withoutAnOwnerTheTextIsSetOnTheLabel() {
        VisualGraph view = new VisualGraph();
        NodeLabel label = new NodeLabel(TestViews.node(view, 0, 0, 10, 10));
        // With a null editor the listener sets the text itself.
        new WeakPropertyListener(null, view, label).propertyChange(text(label, "plain"));
        assertEquals("plain", label.getText());
    }

    @Test
    public void aFailingRenameStillEndsTheUpdate() {
        VisualGraph view = new VisualGraph();
        EdgeRealizer r = TestViews.threeSegmentEdge(view);
        view.add(v -> changes++);
        LabelEditor failing = new LabelEditor() {
            @Override
            void setText(Label label, String text) {
                // The rename fails after the update has begun.
                throw new IllegalStateException(text);
            }
        };
        EdgeLabel label = new EdgeLabel(r.getEdge());
        try {
            new WeakPropertyListener(failing, view, label).propertyChange(text(label, "x"));
        } catch (IllegalStateException expected) {
            // thrown by the owner
        }
        // The failed rename still produced one view notification, so its update was ended.
        assertEquals(1, changes);
        r.appendBend(1, 1);
        // A later edit notifies right away, so the view was not left inside an open update.
        assertEquals(2, changes);
    }

    @Test
    public void textChangeIsIgnoredOnceTheViewIsGone() {
        RecordingEditor owner = new RecordingEditor();
        NodeLabel label = new NodeLabel(new VisualGraph().createNode());
        // With a null view the change is dropped before the editor is called.
        new WeakPropertyListener(owner, null, label).propertyChange(text(label, "late"));
        assertEquals("", owner.calls.toString());
        // The label's text stays null.
        assertNull(label.getText());
    }
}
