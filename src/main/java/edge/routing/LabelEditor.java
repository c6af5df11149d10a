/*
 * Sets label text as given, with no checks, so null is stored.
 */
package edge.routing;

/**
 * Edits the text of view labels.
 */
class LabelEditor {

    void setText(Label label, String text) {
        label.setText(text);
    }
}
