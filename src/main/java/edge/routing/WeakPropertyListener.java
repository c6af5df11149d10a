/*
 * Sets a property change's new value as a label's text, holding the label editor, view and label
 * only through weak references. The change runs inside a beginUpdate/endUpdate pair, after the
 * realizers of the label's node or edge are backed up.
 */
package edge.routing;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.ref.WeakReference;

class WeakPropertyListener implements PropertyChangeListener {
    private final WeakReference owner;
    private final WeakReference view;
    private final WeakReference target;

    WeakPropertyListener(LabelEditor owner, VisualGraph view, Label target) {
        this.owner = new WeakReference(owner);
        this.view = new WeakReference(view);
        this.target = new WeakReference(target);
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // getNewValue must be a String or null; any other type fails the cast.
        WeakPropertyListener.notifyChange((LabelEditor) this.owner.get(), (VisualGraph) this.view.get(), (Label) this.target.get(), (String) evt.getNewValue());
    }

    private static void notifyChange(LabelEditor owner, VisualGraph view, Label target, String text) {
        boolean flag = NodeRealizer.controlFlag;
        // If the view or label has been collected, the event is dropped. A collected or absent
        // editor only means the label's own setText is used instead of the editor's.
        if (null != view && null != target) {
            view.beginUpdate();
            try {
                backup: {
                    if (target instanceof NodeLabel) {
                        view.backupRealizers(new app.base.NodeList(((NodeLabel) target).getNode()).nodes());
                        if (!flag) {
                            break backup;
                        }
                    }
                    if (target instanceof EdgeLabel) {
                        view.backupRealizers(new app.base.EdgeList(((EdgeLabel) target).getEdge()).edges());
                    }
                }
                if (null == owner) {
                    target.setText(text);
                    if (flag && null != owner) {
                        owner.setText(target, text);
                    }
                } else {
                    owner.setText(target, text);
                }
            }
            finally {
                // Placed in finally so endUpdate runs even if the backup or setText throws,
                // keeping begin and end balanced.
                view.endUpdate();
            }
        }
    }
}
