/* Stand-in for the host toolkit's LabelWidget: a text label. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.basic;

import com.google.gwt.user.client.ui.Label;

/** a text label. */
public class LabelWidget extends Label {
    public LabelWidget() {
    }

    public LabelWidget(String text) {
        super(text);
    }
}
