/*
 * Asynchronous client view of the site RPC service: each call mirrors the synchronous interface's
 * method of the same name, with the return value moved into a trailing AsyncCallback, so results
 * and NeptuneExceptions arrive later through the callback instead of being returned or thrown.
 * Instances come from GWT.create(IUISiteService.class), as JobsTab and SitesRuleListingPanel do,
 * and any change to a signature here must be matched in IUISiteService.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.entities.UIJobInfo;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteTitleStatusData;
import com.ericsson.cms.sites.ui.client.entities.UISiteTreeNode;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPlugin;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPluginType;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.tandbergtv.cms.rules.ui.client.data.Packages;
import com.tandbergtv.cms.rules.ui.client.data.UIRuleListItem;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IUISiteServiceAsync {

    void getSiteTree(AsyncCallback<List<UISiteTreeNode>> callback);

    void getShareableTrackingSites(int distributionSiteId, AsyncCallback<List<UISite>> callback);

    void getNew(AsyncCallback<UISite> callback);

    /**
     * parentSiteId may be null, unlike the primitive id.
     */
    void get(int id, Integer parentSiteId, AsyncCallback<UISite> callback);

    void save(UISite site, AsyncCallback<UISite> callback);

    /**
     * Calls with no result take AsyncCallback<Void>, whose success value carries no data.
     */
    void delete(int id, AsyncCallback<Void> callback);

    void activate(int id, AsyncCallback<Void> callback);

    void inactivate(int id, AsyncCallback<Void> callback);

    /**
     * The tracking ids go as a Set, so one call cannot send the same id twice.
     */
    void associateTrackingSites(Set<Integer> trackingSiteIds, int distSiteId, AsyncCallback<Void> callback);

    void dissociateTrackingSite(int trackingId, int distId, AsyncCallback<Void> callback);

    void getRuleSetsBySiteAndPackage(int siteId, Packages packageType, AsyncCallback<List<UIRuleListItem>> callback);

    void dissociateRuleSets(int siteId, List<Integer> ruleSetIds, AsyncCallback<Void> callback);

    void getJobInfoForSite(int siteId, AsyncCallback<UIJobInfo> callback);

    void getResourcesInGroup(String resourceGroupName, AsyncCallback<Map<Long, String>> callback);

    void getAllStatusPlugins(AsyncCallback<List<UIStatusPlugin>> callback);
    void getStatusPlugins(UIStatusPluginType pluginType, AsyncCallback<List<UIStatusPlugin>> callback);
    /**
     * Overloaded by parameter type, so GWT RPC tells the two apart by their signatures.
     */
    void getStatusPlugins(int siteId, AsyncCallback<List<UIStatusPlugin>> callback);

    void getAssociatedPluginForSite(int siteId, UIStatusPluginType pluginType, AsyncCallback<UIStatusPlugin> callback);

	void getBlankUiStatusPlugin(UIStatusPluginType pluginType, AsyncCallback<UIStatusPlugin> callback);

	void updateStatusForAllPlugins(int siteId, AsyncCallback<Void> callback);

    /**
     * Takes a single request object rather than separate arguments, and it must be serializable by
     * GWT RPC like every other parameter here.
     */
    void getSiteTitleStatusData(UiTargetedTitlesRequest targetedTitlesRequest, AsyncCallback<UISiteTitleStatusData> callback);

    void getTemplateNames(int siteId, AsyncCallback<List<String>> callback);

    void distributeImmediately(int siteId, List<Long> localTitleIds, AsyncCallback<List<Long>> callback);

    void deleteLocalTitles(int siteId, List<Long> titleIds, AsyncCallback<Void> callback);

    void runTemplate(int siteId, List<Long> titleIds, String templateName, AsyncCallback<Void> callback);

    /**
     * The primitive boolean result of the synchronous method becomes a boxed Boolean for the
     * callback.
     */
    void isSiteNameAlreadyUsed(String name, AsyncCallback<Boolean> callback);

    void isExternalSiteIdAlreadyUsed(String externalSiteId, UISiteType siteType, AsyncCallback<Boolean> callback);
}
