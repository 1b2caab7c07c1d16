/* Stand-in for the host toolkit's PopupContainer: a popup panel. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.container;

import com.google.gwt.user.client.ui.PopupPanel;

/** a popup panel. */
public class PopupContainer extends PopupPanel {
    public PopupContainer(boolean autoHide) {
        super(autoHide);
    }
}
