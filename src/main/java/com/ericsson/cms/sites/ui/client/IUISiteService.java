package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.entities.UIJobInfo;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteTitleStatusData;
import com.ericsson.cms.sites.ui.client.entities.UISiteTreeNode;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPlugin;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPluginType;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.tandbergtv.cms.rules.ui.client.data.Packages;
import com.tandbergtv.cms.rules.ui.client.data.UIRuleListItem;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * GWT resolves this servlet path against the module base URL. IUISiteServiceAsync must keep the
 * same method names and parameters, with an AsyncCallback added last.
 */
@RemoteServiceRelativePath("service/sites/IUISiteService")
public interface IUISiteService extends RemoteService {

	/**
	 * Every method declares NeptuneException; on the client the failure reaches the callback's
	 * onNeptuneFailure, where the tabs and panels here handle it.
	 */
	List<UISiteTreeNode> getSiteTree() throws NeptuneException;

	List<UISite> getShareableTrackingSites(int distributionSiteId) throws NeptuneException;

	/** Creates a new distribution site with default values. **/
	UISite getNew() throws NeptuneException;

	/** Returns the specified distribution site **/
	UISite get(int id, Integer parentSiteId) throws NeptuneException;

	/** Saves the distribution site. Returns the same data with id set. **/
	UISite save(UISite site) throws NeptuneException;

	void delete(int id) throws NeptuneException;

	void activate(int id) throws NeptuneException;

	void inactivate(int id) throws NeptuneException;

	/**
	 * A set is passed, so each tracking site id appears at most once per call.
	 */
	void associateTrackingSites(Set<Integer> trackingSiteIds, int distSiteId) throws NeptuneException;

	/**
	 * The tracking site id comes first and the distribution site id second, the reverse of
	 * associateTrackingSites.
	 */
	void dissociateTrackingSite(int trackingId, int distId) throws NeptuneException;

	List<UIRuleListItem> getRuleSetsBySiteAndPackage(int siteId, Packages packageType) throws NeptuneException;

	/**
	 * @param siteId iD of the site from which to dissociate the rule sets
	 * @param ruleSetIds rule sets ids to dissociate.
	 * @throws NeptuneException
	 */
	void dissociateRuleSets(int siteId, List<Integer> ruleSetIds) throws NeptuneException;
	
	/**
	 * JobsTab builds its frame URLs from the context id and timer job id returned here.
	 */
	UIJobInfo getJobInfoForSite(int siteId) throws NeptuneException;

	/** Returns set of all resources assigned to the specified resource group.
	 * Each entry consist of resource ID (key) and resource name (value) **/
	Map<Long, String> getResourcesInGroup(String resourceGroupName) throws NeptuneException;

	List<UIStatusPlugin> getAllStatusPlugins() throws NeptuneException;
	List<UIStatusPlugin> getStatusPlugins(UIStatusPluginType pluginType) throws NeptuneException;
    List<UIStatusPlugin> getStatusPlugins(int siteId) throws NeptuneException;

    UIStatusPlugin getAssociatedPluginForSite(int siteId, UIStatusPluginType pluginType) throws NeptuneException;

	UIStatusPlugin getBlankUiStatusPlugin(UIStatusPluginType pluginType) throws NeptuneException;

	void updateStatusForAllPlugins(int siteId) throws NeptuneException;

	UISiteTitleStatusData getSiteTitleStatusData(UiTargetedTitlesRequest targetedTitlesRequest) throws NeptuneException;

    List<String> getTemplateNames(int siteId) throws NeptuneException;

    List<Long> distributeImmediately(int siteId, List<Long> localTitleIds) throws NeptuneException;

    void deleteLocalTitles(int siteId, List<Long> titleIds) throws NeptuneException;

	void runTemplate(int siteId, List<Long> titleIds, String templateName) throws NeptuneException;

	/**
	 * Returns true if name is already used by any site,
	 * otherwise returns false.
	 * @param name of site to verify if already exists
	 * @return true if name is already used by an existing site, otherwise false
	 * @throws NeptuneException
	 */
	boolean isSiteNameAlreadyUsed(String name) throws NeptuneException;

	/**
	 * Returns true if externalSiteId is already used by another site
	 * otherwise returns false.
	 * @param externalSiteId to verify if already exists
	 * @return true if externalSiteId is already used by an existing site, otherwise false
	 * @throws NeptuneException
	 */
	boolean isExternalSiteIdAlreadyUsed(String externalSiteId, UISiteType siteType) throws NeptuneException;
}
