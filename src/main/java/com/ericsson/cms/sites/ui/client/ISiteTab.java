package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.entities.UISite;

import java.util.Map;

public interface ISiteTab {
	String getName();

	String getDisplayName();

	/** Sets the site to be viewed by this tab. Returns whether the tab is shown for this site. */
	boolean setSite(UISite site, Map<String, String> queryParams);

	/**
	 * Called with false when the user leaves the tab; JobsTab then clears its content and resets
	 * its view.
	 */
	void setSelected(boolean selected);

	void setCRUDNotifier(SitesTabContainer.SiteCRUDNotifier crudNotifier);
}
