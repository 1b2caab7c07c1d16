/* Stand-in for the host toolkit's TabContainer: a tab panel. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.container;

import com.google.gwt.user.client.ui.TabPanel;

/** a tab panel. */
public class TabContainer extends TabPanel {

}
