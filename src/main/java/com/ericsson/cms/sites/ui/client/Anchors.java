/*
 * Builds the history tokens the Sites view navigates by: a view token with a site id and an
 * optional parent id and tab, plus create tokens that the caller completes.
 */
package com.ericsson.cms.sites.ui.client;

public class Anchors {
    public static final String VIEW_ANCHOR = "Sites.View";
	public static final String JOBS_PARAM_VIEW = "View";
	
	public static final String ID = "id";
	public static final String PARENT_ID = "parentSiteId"; 
	public static final String TAB = "tab";
	
	public static final String CREATE_LOGICAL_SITE = "CreateLogicalSite";
	public static final String CREATE_TOP_DIST_SITE = "CreateDistributionSite";
	/**
	 * Ends with "parentSiteId=", so callers append the parent's id; the two constants below work
	 * the same way.
	 */
	public static final String CREATE_CHILD_DIST_SITE = "CreateDistributionSite" + "?" + PARENT_ID + "=";
	public static final String CREATE_TRACK_SITE = "CreateTrackingSite" + "?" + PARENT_ID + "=";
	public static final String ADD_EXISTING_TRACK_SITE = "AddExistingTrackingSite" + "?" + PARENT_ID + "=";
	
	public static String getAnchor(int id, Integer parentSiteId) {
		// For id 5 and parent 3 this yields "Sites.View?id=5&parentSiteId=3"; a null parent drops
		// the second pair.
		String anchor = VIEW_ANCHOR + "?" + ID + "=" + id;
		if (parentSiteId != null) {
			anchor += "&" + PARENT_ID + "=" + parentSiteId;
		}
		return anchor;
	}

	public static String getAnchor(int id, Integer parentSiteId, String tabName) {
		return getAnchor(id, parentSiteId) + "&" + TAB + "=" + tabName;
	}

}
