/*
 * Base for node and edge labels; holds mutable text that starts null.
 */
package edge.routing;

/**
 * A text shown for a node or an edge of a view.
 */
abstract class Label {
    private String text;

    String getText() {
        return text;
    }

    void setText(String text) {
        this.text = text;
    }
}
