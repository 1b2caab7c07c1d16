/* Stand-in for the host toolkit's SimpleContainer: a panel holding one widget. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.container;

import com.google.gwt.user.client.ui.SimplePanel;

/** a panel holding one widget. */
public class SimpleContainer extends SimplePanel {

}
