/* Stand-in for the host toolkit's VerticalContainer: a column of widgets. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.container;

import com.google.gwt.user.client.ui.VerticalPanel;

/** a column of widgets. */
public class VerticalContainer extends VerticalPanel {

}
