/* Stand-in for the host toolkit's MenuBarWidget: a menu bar. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.basic;

import com.google.gwt.user.client.ui.MenuBar;

/** a menu bar. */
public class MenuBarWidget extends MenuBar {
    public MenuBarWidget(boolean vertical) {
        super(vertical);
    }
}
