/*
 * Message keys of the sites plug-in: GWT.create builds an implementation whose methods return the
 * text for the current locale, and ConstantsWithLookup adds getString(name), so a key can also be
 * chosen at run time from a string. The groups follow the screens that use them, such as the
 * aggregated view, the basic tab, the targeted titles tab and the distribution portlet.
 */
package com.ericsson.cms.sites.ui.client.i18n;

import com.google.gwt.i18n.client.ConstantsWithLookup;

/**
 * Texts of the sites plug-in. Looked up by name too: the icon names of SiteClientBundle are keys
 * whose texts are the icons' tooltips.
 */
public interface SitesConstants extends ConstantsWithLookup {
	/**
	 * DistributionPortlet joins it into "<failure text>. <reason>: <exception message>" when
	 * loading fails.
	 */
	String reason();

	String unAuthorizedAction();

	String invalidSiteId();

	String invalidParentSiteId();

	String invalidURL();

	String invalidViewParamValue();

	String jobsTabName();

	String rulesTabName();

	String labelSitesTreeRoot();

	String loadingSitesFailed();

	String menuCreateTopLevelLogicalSite();

	String menuCreateTopLevelDistributionSite();

	String menuCreateChildDistributionSite();

	String menuCreateChildTrackingSite();

	String menuAddExistingTrackingSite();

	String menuDissociateFromParent();

	String dissociatingTrackingSiteFailed();

	String buttonLabelDissociate();

	String dissociatingRuleSetsFailed();

	String dissociatingRuleSetsSucceeded();

	String loadingRuleSetsFailed();

	/**
	 * These twelve keys must keep the same names as the ISiteClientBundle methods, since one name
	 * selects both an icon and its tooltip text.
	 */
	String logicalSite();

	String logicalSiteDisabled();

	String logicalSiteError();

	String distributionSite();

	String distributionSiteDisabled();

	String distributionSiteError();

	String trackingSite();

	String trackingSiteDisabled();

	String trackingSiteError();

	String sharedTrackingSite();

	String sharedTrackingSiteDisabled();

	String sharedTrackingSiteError();

	// AggregatedView
	String aggregatedViewTitleColumn();

	String aggregatedViewBack();

	// BasicTab
	String basicTabName();

	String titleCreateLogicalSite();

	String titleCreateDistributionSite();

	String titleCreateTrackingSite();

	String titleAddExistingTrackingSite();

	String labelSiteName();

	String labelExternalId();

	String labelDescription();

	String labelSiteType();

	String labelSiteState();

	String labelMetadataFormat();

	String labelFileLookupKeys();

	String labelDistributionOption();

	String labelTemplate();

	String labelTemplateVariables();

	String labelResource();

	String labelAlertDelayPeriod();

	String labelDistributionStatusPlugin();

	String labelDeploymentStatusPlugin();

	String stateActive();

	String stateInactive();

	/**
	 * Written in capitals after the prefix; a lookup by a built name must use this exact spelling,
	 * and getString fails at run time, not at compile time, on a misspelt key.
	 */
	String siteTypeLOGICAL();

	String siteTypeDISTRIBUTION();

	String siteTypeTRACKING();

	String distributionOptionIMMEDIATE();

	String distributionOptionTIMED();

	String distributionOptionMANUAL();

	String buttonSave();

	String buttonDelete();

	String buttonActivate();

	String buttonInactivate();

	String buttonUpdateStatus();

	String buttonAddTrackingSites();

	String siteNameRequired();

	String noTrackingSitePicked();

	String noShareableTrackingSites();

	String statusUpdateRequested();

	String loadingSiteDataFailed();

	String savingSiteFailed();

	String deletingSiteFailed();

	String activatingSiteFailed();

	String inactivatingSiteFailed();

	String updatingStatusFailed();

	String addingTrackingSitesFailed();

	// TargetedTitles
	String targetedTitlesTabName();

	/**
	 * Also used in the header row of DistributionPortlet, together with statusColumn.
	 */
	String titleIdColumn();

	String statusColumn();

	String buttonDistribute();

	String buttonRunTemplate();

	String noTitleSelected();

	String noTemplateSelected();

	String titlesDistributed();

	String titlesDeleted();

	String templateStarted();

	String loadingTitlesFailed();

	String loadingTemplatesFailed();

	String distributingTitlesFailed();

	String deletingTitlesFailed();

	String runningTemplateFailed();

	// DistributionPortlet
	String distributionPortletTitle();

	String distributionPortletMetadataColumn();

	String distributionPortletNoRecords();

	String distributionPortletLoadFailed();

	// other tabs add their texts above this line
}
