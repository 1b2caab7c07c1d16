/*
 * Holds the info map and builds one SitesViewPanel on the first getWidget or anchorChanged call,
 * then hands back that same panel every time.
 */
package com.ericsson.cms.sites.ui.client;

import com.google.gwt.user.client.ui.Widget;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneApplication;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.LazyViewWidgetFactory;

import java.util.Map;

/**
 * The sites view handed to the host's lazy factory: the {@link SitesViewPanel} is built with the
 * application's security when the host first shows it, and anchors are passed on to it.
 */
public class LazySitesView implements LazyViewWidgetFactory.LazyView {
	private final Map<String, String> info;
	/**
	 * Null until first asked for; afterwards the only panel this view ever returns.
	 */
	private SitesViewPanel panel;

	public LazySitesView(Map<String, String> info) {
		this.info = info;
	}

	@Override
	public Widget getWidget() {
		if (panel == null) {
			// The security is read from the application when the panel is built, not when this
			// view is made.
			panel = new SitesViewPanel(NeptuneApplication.getApplication().getSecurity(), info);
		}
		return panel;
	}

	@Override
	public void anchorChanged(String anchor) {
		// The host shows the widget first; building it here too keeps an anchor from being lost.
		((SitesViewPanel) getWidget()).anchorChanged(anchor);
	}
}
