/* Stand-in for the host toolkit's BusyIndicator: a small "Loading..." popup shown while a call runs. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite;

import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;

/** Popup shown by {@code center()} and removed by {@code hide()} around server calls. */
public class BusyIndicator extends PopupPanel {
    public BusyIndicator() {
        super(false, false);
        setWidget(new Label("Loading..."));
        setStyleName("nwt-BusyIndicator");
    }
}
