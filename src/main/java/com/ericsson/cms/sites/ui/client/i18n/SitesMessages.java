/*
 * Like SitesConstants, but each method fills its arguments, in declaration order, into the
 * placeholders of the locale's pattern, so loadSiteFailed(12) gives that locale's text with 12 as
 * the site id.
 */
package com.ericsson.cms.sites.ui.client.i18n;

import com.google.gwt.i18n.client.Messages;

/** Parameterised texts of the sites plug-in. */
public interface SitesMessages extends Messages {
	String loadSiteFailed(int siteId);

	String gettingJobInfoFailed(int siteId);

	String dissociateFail(String ruleSets);

	String dissociateFailDueToJobs(String ruleSetId, String jobNames);

	// AggregatedView
	String aggregatedLocalTitles(String masterTitleId, String status, int count);

	// BasicTab
	String siteNameAlreadyUsed(String name);

	String externalIdAlreadyUsed(String externalId);

	// TargetedTitles
	String distributeFailedTitles(String titleIds);

	// other tabs add their texts above this line
}
