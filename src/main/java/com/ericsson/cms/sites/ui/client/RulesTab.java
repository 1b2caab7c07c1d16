/*
 * Builds one rule listing per rule package at construction and passes every newly set site's id on
 * to all of them, a null site passing a null id.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.Composite;
import com.tandbergtv.cms.rules.ui.client.data.Packages;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.VerticalContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Shows the rule sets of the site, one listing per rule package. The tab is shown for every site.
 */
public class RulesTab extends Composite implements ISiteTab {

	/** The name of the Rules tab: "Rules" **/
	public final static String NAME = "Rules";

	/**
	 * Kept in the order of Packages.values(), which is also the order they appear on screen.
	 */
	private List<SitesRuleListingPanel> listings = new ArrayList<SitesRuleListingPanel>();

	private SitesConstants constants = GWT.create(SitesConstants.class);

	public RulesTab() {
		VerticalContainer panel = new VerticalContainer();
		// Each listing stays bound to its package for the whole life of the tab.
		for (Packages pkg : Packages.values()) {
			SitesRuleListingPanel listing = new SitesRuleListingPanel(pkg);
			listings.add(listing);
			panel.add(listing);
		}
		initWidget(panel);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getDisplayName() {
		return constants.rulesTabName();
	}

	@Override
	public boolean setSite(UISite site, Map<String, String> queryParams) {
		// Every listing gets the id, even null, so none keeps showing the previous site's rules;
		// the tab reports itself usable only when a site was given.
		Integer siteId = site == null ? null : site.getId();
		for (SitesRuleListingPanel listing : listings) {
			listing.setSite(siteId);
		}
		return site != null;
	}

	/**
	 * The listings stay as they are when the tab is left.
	 */
	@Override
	public void setSelected(boolean selected) {
	}

	/**
	 * This tab does not use the notifier.
	 */
	@Override
	public void setCRUDNotifier(SitesTabContainer.SiteCRUDNotifier crudNotifier) {
	}
}
