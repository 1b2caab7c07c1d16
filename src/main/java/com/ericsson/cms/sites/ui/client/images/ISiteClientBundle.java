/*
 * GWT.create generates this bundle, and ClientBundleWithLookup adds getResource(name), so the icon
 * for a site can be picked by a name built at run time; every method name is also a SitesConstants
 * key that gives the same icon's tooltip.
 */
package com.ericsson.cms.sites.ui.client.images;

import com.google.gwt.resources.client.ClientBundleWithLookup;
import com.google.gwt.resources.client.ImageResource;

/**
 * Site icons, looked up by name in SiteClientBundle: one per site type and state (placeholder
 * art: one colour per type, pale when disabled, a red corner on error).
 */
public interface ISiteClientBundle extends ClientBundleWithLookup {
	ImageResource logicalSite();

	ImageResource logicalSiteDisabled();

	ImageResource logicalSiteError();

	ImageResource distributionSite();

	ImageResource distributionSiteDisabled();

	ImageResource distributionSiteError();

	ImageResource trackingSite();

	ImageResource trackingSiteDisabled();

	ImageResource trackingSiteError();

	ImageResource sharedTrackingSite();

	ImageResource sharedTrackingSiteDisabled();

	ImageResource sharedTrackingSiteError();
}
