package edge.routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.beans.PropertyChangeEvent;
import java.lang.ref.WeakReference;

import org.junit.Test;

import app.base.Edge;
import app.base.Node;

public class EditActionsTest {

    private int changes;

    /** Records the texts it is asked to set. */
    static class RecordingEditor extends LabelEditor {
        final StringBuilder calls = new StringBuilder();

        @Override
        void setText(Label label, String text) {
            calls.append(text).append(';');
            super.setText(label, text);
        }
    }

    private static PropertyChangeEvent text(Label label, String text) {
        return new PropertyChangeEvent(label, "text", label.getText(), text);
    }

    @Test
    public void applyingAReconfigurationRestoresTheSavedEdgeAndRefreshesTheView() {
        VisualGraph view = new VisualGraph();
        EdgeRealizer r = TestViews.threeSegmentEdge(view);
        Port port = new Port(0, 5);
        r.setSourcePort(port);
        ReconfigureAction action = new ReconfigureAction(new EdgeEditor(view), r);
        r.removeBend((Bend) r.bends().first());
        r.appendBend(200, 100);
        r.setSourcePort(new Port(5, 0));
        view.add(v -> changes++);
        action.apply();
        assertEquals("(100,10)(100,100)", TestViews.coords(r.bends()));
        assertSame(port, r.getSourcePort());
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
        new WeakPropertyListener(owner, view, nodeLabel).propertyChange(text(nodeLabel, "start"));
        new WeakPropertyListener(owner, view, edgeLabel).propertyChange(text(edgeLabel, "flow"));
        assertEquals("start", nodeLabel.getText());
        assertEquals("flow", edgeLabel.getText());
        assertEquals("start;flow;", owner.calls.toString());
        assertEquals(2, changes);
        // The backups taken before the renames bring back the node box and the edge's bends.
        view.getNodeRealizer(a).setFrame(50, 50, 10, 10);
        r.appendBend(200, 100);
        view.restoreRealizers();
        assertEquals(0, view.getNodeRealizer(a).getX(), 0);
        assertEquals(20, view.getNodeRealizer(a).getWidth(), 0);
        assertEquals("(100,10)(100,100)", TestViews.coords(r.bends()));
    }

    @Test
    public void withoutAnOwnerTheTextIsSetOnTheLabel() {
        VisualGraph view = new VisualGraph();
        NodeLabel label = new NodeLabel(TestViews.node(view, 0, 0, 10, 10));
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
                throw new IllegalStateException(text);
            }
        };
        EdgeLabel label = new EdgeLabel(r.getEdge());
        try {
            new WeakPropertyListener(failing, view, label).propertyChange(text(label, "x"));
        } catch (IllegalStateException expected) {
            // thrown by the owner
        }
        assertEquals(1, changes);
        r.appendBend(1, 1);
        assertEquals(2, changes);
    }

    private WeakPropertyListener listenerOnAView(LabelEditor owner, WeakReference<?>[] viewRef) {
        VisualGraph view = new VisualGraph();
        viewRef[0] = new WeakReference<VisualGraph>(view);
        return new WeakPropertyListener(owner, view, new NodeLabel(view.createNode()));
    }

    @Test
    public void textChangeIsIgnoredOnceTheViewAndLabelAreGone() throws InterruptedException {
        RecordingEditor owner = new RecordingEditor();
        WeakReference<?>[] viewRef = new WeakReference<?>[1];
        WeakPropertyListener listener = listenerOnAView(owner, viewRef);
        for (int i = 0; i < 50 && viewRef[0].get() != null; i++) {
            System.gc();
            Thread.sleep(10);
        }
        assertNull(viewRef[0].get());
        listener.propertyChange(new PropertyChangeEvent(this, "text", null, "late"));
        assertEquals("", owner.calls.toString());
    }
}
