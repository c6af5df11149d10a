/*
 * Holds the view it edits; the static getView gives actions access to that private field.
 */
package edge.routing;

/**
 * Edits the edges of one view. Its actions (ReconfigureAction) refresh that view.
 */
class EdgeEditor {
    private final VisualGraph view;

    EdgeEditor(VisualGraph view) {
        this.view = view;
    }

    static VisualGraph getView(EdgeEditor editor) {
        return editor.view;
    }
}
