/* Stand-in for the host toolkit table's label view: a cell showing a value as text. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.label;

import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.View;

/** Cell showing its value's text in a label (empty for null). */
public class LabelView<V> implements View<V> {
    private final LabelWidget widget;

    public LabelView(V value) {
        widget = new LabelWidget(value == null ? "" : value.toString());
    }

    public LabelWidget getWidget() {
        return widget;
    }

    public String getStyleName() {
        return "nwt-TableColumnPanel-dataCell-text";
    }

    public void release() {
        widget.removeFromParent();
    }
}
