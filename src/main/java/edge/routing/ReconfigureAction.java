package edge.routing;

class ReconfigureAction extends EdgeStateAction {
    private final VisualGraph view;
    private final EdgeRealizer context;
    private final EdgeEditor outer;

    ReconfigureAction(EdgeEditor editor, EdgeRealizer realizer) {
        super(editor, realizer);
        this.outer = editor;
        this.context = realizer;
        // The view is fetched once here, and apply always refreshes that view.
        this.view = EdgeEditor.getView(this.outer);
    }

    @Override
    public void apply() {
        // The state saved by EdgeStateAction is restored before the refresh so that the view shows
        // it.
        this.context.restoreState(state);
        this.view.refresh(this.context.getEdge());
    }
}
