/* Stand-in for the host toolkit table's string label view. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.label;

/** Cell showing a string. */
public class LabelStringView extends LabelView<String> {
    public LabelStringView(String text) {
        super(text);
    }
}
