/*
 * Restores an edge realizer to the state held in the inherited state field, then refreshes that
 * edge in the editor's view.
 */
package edge.routing;

class ReconfigureAction extends EdgeStateAction {
    private final VisualGraph view;
    private final EdgeRealizer realizer;
    private final EdgeEditor editor;

    ReconfigureAction(EdgeEditor editor, EdgeRealizer realizer) {
        super(editor, realizer);
        this.editor = editor;
        this.realizer = realizer;
        this.view = EdgeEditor.getView(this.editor);
    }

    @Override
    public void apply() {
        // The restore comes first, so the refresh shows the restored state.
        this.realizer.restoreState(state);
        this.view.refresh(this.realizer.getEdge());
    }
}
