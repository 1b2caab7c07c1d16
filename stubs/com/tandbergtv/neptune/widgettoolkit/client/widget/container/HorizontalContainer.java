/* Stand-in for the host toolkit's HorizontalContainer: a row of widgets. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.container;

import com.google.gwt.user.client.ui.HorizontalPanel;

/** a row of widgets. */
public class HorizontalContainer extends HorizontalPanel {

}
