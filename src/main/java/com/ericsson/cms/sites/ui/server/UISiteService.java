/*
 * Serves the client's remote calls for managing sites: the site tree, create, edit, activate and
 * delete, tracking-site links, rule sets, status plugins and the titles on a site. Each public
 * method first calls NeptuneAuthorizationManager.isAuthorized with the permission names for its
 * action. It then hands the work to the injected site, specification or status-plugin manager, or
 * to a service found through ServiceRegistry. Results are turned into client entities such as
 * UISite, UISiteTreeNode and UIStatusPlugin by the private convert methods. A status plugin's
 * client id joins the plugin id and a configuration id with "#", and getPluginId and getConfigId
 * split that id again. Failures from the managers are mostly rethrown as NeptuneException carrying
 * only a message.
 */
package com.ericsson.cms.sites.ui.server;

import com.ericsson.cms.sites.core.ISiteManager;
import com.ericsson.cms.sites.core.SiteManagementException;
import com.ericsson.cms.sites.core.entities.DistributionOption;
import com.ericsson.cms.sites.core.entities.DistributionSite;
import com.ericsson.cms.sites.core.entities.DistributionSiteTitle;
import com.ericsson.cms.sites.core.entities.LogicalSite;
import com.ericsson.cms.sites.core.entities.Site;
import com.ericsson.cms.sites.core.entities.SiteType;
import com.ericsson.cms.sites.core.entities.TrackingSite;
import com.ericsson.cms.sites.core.entities.TrackingSiteTitle;
import com.ericsson.cms.sites.distribution.TemplateInfo;
import com.ericsson.cms.sites.distribution.TemplateVariable;
import com.ericsson.cms.sites.distribution.TemplateVariableDataType;
import com.ericsson.cms.sites.monitoring.plugins.IStatusPlugin;
import com.ericsson.cms.sites.monitoring.plugins.IStatusPluginManager;
import com.ericsson.cms.sites.monitoring.plugins.StatusPluginType;
import com.ericsson.cms.sites.ui.client.IUISiteService;
import com.ericsson.cms.sites.ui.client.UiRuleSetsAssocWJobExpception;
import com.ericsson.cms.sites.ui.client.UiRuleSetsNotAssocWSiteExpception;
import com.ericsson.cms.sites.ui.client.UiSortColumnType;
import com.ericsson.cms.sites.ui.client.UiTargetedTitlesRequest;
import com.ericsson.cms.sites.ui.client.entities.TitleMetadata;
import com.ericsson.cms.sites.ui.client.entities.UIDistributionOption;
import com.ericsson.cms.sites.ui.client.entities.UIJobInfo;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteTitleStatusData;
import com.ericsson.cms.sites.ui.client.entities.UISiteTitleStatusRecord;
import com.ericsson.cms.sites.ui.client.entities.UISiteTreeNode;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPlugin;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPluginType;
import com.ericsson.cms.sites.ui.client.entities.UITemplateInfo;
import com.ericsson.cms.sites.ui.client.entities.UITemplateVariable;
import com.ericsson.cms.sites.ui.client.entities.UITemplateVariableDataType;
import com.tandbergtv.cms.contentmgmt.service.specification.IAssetSpecificationManager;
import com.tandbergtv.cms.portal.ui.title.server.specification.ITitleMetadataHelper;
import com.tandbergtv.cms.portal.ui.title.server.specification.TitleMetadataHelper;
import com.tandbergtv.cms.portal.util.transaction.Transactional;
import com.tandbergtv.cms.rules.service.category.IRuleManager;
import com.tandbergtv.cms.rules.service.category.RuleSetsAssocWJobExpception;
import com.tandbergtv.cms.rules.service.category.RuleSetsNotAssocWSiteExpception;
import com.tandbergtv.cms.rules.ui.client.data.Packages;
import com.tandbergtv.cms.rules.ui.client.data.UIRuleListItem;
import com.tandbergtv.cms.title.search.ITitleSearchService;
import com.tandbergtv.cms.title.search.entities.PagingInfo;
import com.tandbergtv.cms.title.search.entities.TitleSortInfo;
import com.tandbergtv.marvin.udt.TreRuleSet;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.neptune.util.InjectionUtil;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;
import com.tandbergtv.neptune.widgettoolkit.server.NeptuneAuthorizationManager;
import com.tandbergtv.neptune.widgettoolkit.server.remote.NeptuneRemoteService;
import com.tandbergtv.watchpoint.pmm.entities.Job;
import com.tandbergtv.watchpoint.pmm.entities.Title;
import com.tandbergtv.watchpoint.pmm.title.conf.Specification;
import com.tandbergtv.watchpoint.pmm.title.template.ITitleTemplateProvider;
import com.tandbergtv.workflow.comm.routing.IRoutingService;
import com.tandbergtv.workflow.comm.routing.RoutingServiceFactory;
import com.tandbergtv.workflow.core.WorkflowTemplate;
import com.tandbergtv.workflow.core.service.ServiceRegistry;
import com.tandbergtv.workflow.message.WPCLCommand;
import com.tandbergtv.workflow.message.WorkflowMessage;
import com.tandbergtv.workflow.message.WorkflowMessageFactory;
import com.tandbergtv.workflow.message.util.WPCLConverter;
import com.tandbergtv.workflow.resourcemanager.ResourceManagement;
import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;
import com.tandbergtv.workflow.util.SortingOrder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Exposed to clients as a remote service at the path from getRelativePath. The three manager
 * fields below are fetched by name through InjectionUtil once, when an instance is built.
 */
@SuppressWarnings("restriction")
public class UISiteService implements IUISiteService, NeptuneRemoteService {
    /**
     * Main back end for this class: site lookup and saving, the site tree, titles, distribution
     * templates, error sets and name checks all go through it.
     */
    private ISiteManager siteManager = InjectionUtil.injectInstance("cms/SiteManager/local",
                    ISiteManager.class);
    /**
     * Supplies the specification names and file lookup keys that fillAllLists puts on distribution
     * sites as choice lists.
     */
    private IAssetSpecificationManager specManager = InjectionUtil.injectInstance(
                    "cms/AssetSpecificationManager/local", IAssetSpecificationManager.class);

    /**
     * Lists status plugins, reports which plugin is tied to a site, and binds plugins to sites
     * during save.
     */
    private IStatusPluginManager statusPluginManager = InjectionUtil.injectInstance(
                    "cms/StatusPluginManager/local", IStatusPluginManager.class);

    /**
     * Table name passed to the title metadata helper; it chooses which fields getTitleMetadata
     * returns for each row of the site title listing.
     */
    private static final String TABLE_NAME = "site.title.Metadata";
    /**
     * Permission names from other modules, checked next to the site permissions in the title, work
     * order and resource calls below.
     */
    private static final String TITLE_DELETE_PERMISSION = "AssetManagement_Delete";
    private static final String RUN_TEMPLATE_PERMISSION = "WorkOrderManagement_Create";
    private static final String WORKORDER_VIEW_PERMISSION = "WorkOrderManagement_View";
    private static final String RESOURCE_VIEW_PERMISSION = "ResourceManagement_View";

    /**
     * Relative path under which the remote-service framework publishes this service.
     */
    @Override
    public String getRelativePath() {
        return "service/sites/IUISiteService";
    }

    /**
     * Returns the runtime class, so a subclass reports itself and not UISiteService.
     */
    @Override
    public Class<? extends UISiteService> getServiceImplementation() {
        return getClass();
    }

    /**
     * Builds the site forest, starting at the top-level sites and recursing through
     * convertToUISiteTreeNode. The two error sets are fetched once and passed down, so each node's
     * error flag is a set lookup and not another manager call. If the manager returns null for
     * top-level sites, the result is an empty list.
     */
    @Override
    @Transactional
    public List<UISiteTreeNode> getSiteTree() throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        // Distribution errors are keyed by site id. Tracking errors are keyed by a
        // "parentId_siteId" string, so a tracking site shared by several parents can be in error
        // under one parent and not under another.
        Set<Integer> errorDistSites = siteManager.getActiveDistributionSitesInError();
        Set<String> errorTrackingSites = siteManager.getActiveTrackingSitesInError();
        List<UISiteTreeNode> tree = new ArrayList<UISiteTreeNode>();
        List<Site> topLevelSites = siteManager.getTopLevelSites();
        if (topLevelSites != null) {
            for (Site site : topLevelSites) {
                // Top-level nodes get a null parent. Of the error checks, only the tracking branch
                // of setErrorProperty reads the parent.
                tree.add(convertToUISiteTreeNode(null, site, errorDistSites, errorTrackingSites));
            }
        }
        return tree;
    }

    /**
     * Lists the tracking sites that the site manager reports as shareable with the given
     * distribution site, converted through convertToUISite. A null answer from the manager gives
     * an empty list.
     */
    @Override
    @Transactional
    public List<UISite> getShareableTrackingSites(int distributionSiteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        List<UISite> uiTrackingSites = new ArrayList<UISite>();

        List<TrackingSite> trackingSites = siteManager.getShareableTrackingSites(distributionSiteId);
        if (trackingSites != null) {
            for (TrackingSite ts : trackingSites) {
                uiTrackingSites.add(convertToUISite(ts));
            }
        }
        return uiTrackingSites;
    }

    /**
     * Returns an empty UISite with the choice lists filled in, so the create form can offer
     * metadata formats, lookup keys and distribution templates before any data is entered.
     */
    @Override
    public UISite getNew() throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View", "Sites_Create");
        UISite uiSite = new UISite();
        fillAllLists(uiSite);
        return uiSite;
    }

    /**
     * Loads a site and, when a parent id is given, requires that parent to be among the site's
     * parents. For example, site 7 with parents 3 and 5 asked for with parent 4 throws; asked for
     * with parent 5 it succeeds and the result carries parentId 5.
     */
    @Override
    @Transactional
    public UISite get(int siteId, Integer parentSiteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");

        Site site = siteManager.getSite(siteId);
        if (site == null) {
            throw new NeptuneException("No site found for id: " + siteId);
        }
        // A null parent id skips the parent check, as for a top-level site opened on its own.
        if (parentSiteId != null) {
            boolean parentFound = false;
            if (site.getSiteParents() != null) {
                for (Site parent : site.getSiteParents()) {
                    // Integer.equals compares by value, so ids above the small Integer cache range
                    // still match.
                    if (parent.getId().equals(parentSiteId)) {
                        parentFound = true;
                        break;
                    }
                }
            }
            if (!parentFound) {
                throw new NeptuneException("No site found for id: " + siteId + " and parentId: " + parentSiteId);
            }
        }
        UISite uiSite = convertToUISite(site);
        // The requested parent id is echoed back so a later save of this UISite can use it to
        // place a new site under its parent.
        uiSite.setParentId(parentSiteId);
        // Only distribution sites edit metadata format, lookup keys and template, so only they get
        // the choice lists.
        if (uiSite.getType() == UISiteType.DISTRIBUTION) {
            fillAllLists(uiSite);
        }
        return uiSite;
    }

    /**
     * Saves a new or existing site. The client entity is converted with convertToSite. A site
     * whose converted id is null is created through the manager call for its type; any other id
     * updates the stored properties. After that, status plugins are bound, and the saved entity is
     * converted back for the client.
     */
    @Override
    @Transactional
    public UISite save(UISite uiSite) throws NeptuneException {
        // Picks the permission pair: an id above 0 counts as a modify, while a null or
        // non-positive id counts as a create.
        if (uiSite.getId() != null && uiSite.getId() > 0) {
            NeptuneAuthorizationManager.isAuthorized("Sites_View", "Sites_Modify");
        } else {
            NeptuneAuthorizationManager.isAuthorized("Sites_View", "Sites_Create");
        }

        try {
            Site site = convertToSite(uiSite);
            Site savedSite = null;
            // Creation is chosen only by a null id. Distribution and tracking sites are created
            // under the client's parent id, and logical sites are created without one.
            if (site.getId() == null) {
                switch (uiSite.getType()) {
                case LOGICAL:
                    savedSite = siteManager.createLogicalSite((LogicalSite) site);
                    break;
                case DISTRIBUTION:
                    savedSite = siteManager.createDistributionSite((DistributionSite) site, uiSite.getParentId());
                    break;
                case TRACKING:
                    savedSite = siteManager.createTrackingSite((TrackingSite) site, uiSite.getParentId());
                    break;
                default:
                    break;
                }
            } else {
                // A present id goes to updateSiteProperties, which returns the stored site used
                // for the rest of this method.
                savedSite = siteManager.updateSiteProperties(site);
            }
            UIStatusPlugin distUiStatusPlugin = uiSite.getDistUiStatusPlugin();
            UIStatusPlugin deplUiStatusPlugin = uiSite.getDeplUiStatusPlugin();
            // Plugins start monitoring right away only when the saved site is active; an inactive
            // site gets its plugin bound but not started.
            boolean startMonitoring = savedSite.isActive();
            // The plugin from getDistUiStatusPlugin is bound only for distribution sites. The one
            // from getDeplUiStatusPlugin is bound for distribution and tracking sites, never for
            // logical ones.
            if (distUiStatusPlugin != null && (UISiteType.DISTRIBUTION.equals(uiSite.getType()))) {
                associate(savedSite, distUiStatusPlugin, startMonitoring);
            }

            if (deplUiStatusPlugin != null) {

                if (UISiteType.DISTRIBUTION.equals(uiSite.getType())
                                || (UISiteType.TRACKING.equals(uiSite.getType()))) {
                    associate(savedSite, deplUiStatusPlugin, startMonitoring);
                }
            }
            // Converting back from the saved entity, not the input, sends the stored values,
            // including any generated id, to the client.
            UISite savedUISite = convertToUISite(savedSite);
            savedUISite.setParentId(uiSite.getParentId());
            if (savedUISite.getType() == UISiteType.DISTRIBUTION) {
                fillAllLists(savedUISite);
            }
            return savedUISite;
        } catch (Exception e) {
            if (e.getCause() != null && e.getCause() instanceof SiteManagementException) {
                throw new NeptuneException(e.getCause().getLocalizedMessage());
            } else {
                throw new NeptuneException(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Deletes a site through the manager, using the same unwrapping of SiteManagementException
     * causes as save.
     */
    @Override
    public void delete(int siteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_Delete");
        try {
            siteManager.delete(siteId);
        } catch (Exception e) {
            if (e.getCause() != null && e.getCause() instanceof SiteManagementException) {
                throw new NeptuneException(e.getCause().getLocalizedMessage());
            } else {
                throw new NeptuneException(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Marks a site active through the manager. Errors are reported as in save, with the
     * SiteManagementException message when that is the cause.
     */
    @Override
    public void activate(int siteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_Modify");
        try {
            siteManager.activate(siteId);
        } catch (Exception e) {
            if (e.getCause() != null && e.getCause() instanceof SiteManagementException) {
                throw new NeptuneException(e.getCause().getLocalizedMessage());
            } else {
                throw new NeptuneException(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Marks a site inactive through the manager, with the same error unwrapping as activate.
     */
    @Override
    public void inactivate(int siteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_Modify");
        try {
            siteManager.inactivate(siteId);
        } catch (Exception e) {
            if (e.getCause() != null && e.getCause() instanceof SiteManagementException) {
                throw new NeptuneException(e.getCause().getLocalizedMessage());
            } else {
                throw new NeptuneException(e.getLocalizedMessage());
            }
        }
    }

    /**
     * Links each given tracking site to the distribution site. This call is checked against the
     * create permission, not the modify permission.
     */
    @Override
    public void associateTrackingSites(Set<Integer> trackingSiteIds, int distributionSiteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View", "Sites_Create");
        siteManager.associateTrackingSites(trackingSiteIds, distributionSiteId);
    }

    /**
     * Removes one tracking site's link to one distribution site, leaving its other parents as they
     * are.
     */
    @Override
    public void dissociateTrackingSite(int trackingSiteId, int distributionSiteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_Modify");
        siteManager.dissociateTrackingSite(trackingSiteId, distributionSiteId);
    }

    /**
     * Collects the name of every known specification for the metadata format choice list. If the
     * manager returns null, the list is empty.
     */
    private List<String> getAllMetadataFormats() {
        List<String> list = new ArrayList<String>();
        Collection<Specification> specs = specManager.getAllSpecifications();
        if (specs != null) {
            for (Specification spec : specs) {
                list.add(spec.getName());
            }
        }
        return list;
    }

    /**
     * Returns the specification manager's file lookup keys exactly as given, without copying them.
     */
    private List<String> getAllFileLookupKeys() throws NeptuneException {
        return specManager.getAllLookupKeys();
    }

    /**
     * Converts the rule sets tied to a site and package into list items. The package enum is
     * passed to the rule manager as its string form. Update dates are shown with a 24-hour
     * year-month-day hours:minutes:seconds pattern in the server's default time zone.
     */
    @Override
    public List<UIRuleListItem> getRuleSetsBySiteAndPackage(int siteId, Packages packageType) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        List<UIRuleListItem> result = new ArrayList<UIRuleListItem>();
        // One formatter per call: SimpleDateFormat is not safe to share between requests.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        List<TreRuleSet> ruleSets = getRuleManager().getRuleSetBySitePackage(siteId, packageType.toString());

        if (ruleSets != null) {
            for (TreRuleSet ruleSet : ruleSets) {
                int id = ruleSet.getRuleSetId();
                String name = ruleSet.getRuleName();
                boolean enabled = ruleSet.getEnabled();
                // Each rule set needs a non-null update date, since SimpleDateFormat.format cannot
                // format null.
                String updateDate = dateFormatter.format(ruleSet.getUpdateDate());
                result.add(new UIRuleListItem(id, name, enabled, null, updateDate));
            }
        }
        return result;
    }

    /**
     * Unlinks rule sets from a site. A null id list is rejected before the rule manager is called.
     * The rule manager's checked failures arrive two levels deep, as the cause of the cause of a
     * RuntimeException. They are turned into the two client exception types so the client can tell
     * them apart.
     */
    @Override
    public void dissociateRuleSets(int siteId, List<Integer> ruleSetIds) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_Modify");
        if (ruleSetIds == null) {
            throw new NeptuneException("ruleSetIds cannot be null");
        }
        try {
            dissociateHelper(siteId, ruleSetIds);
        } catch (RuntimeException re) {
            // Rule sets that were not linked to the site are reported as one comma-separated id
            // string; for example, ids 4 and 9 give "4, 9".
            if (re.getCause() != null && re.getCause().getCause() instanceof RuleSetsNotAssocWSiteExpception) {
                RuleSetsNotAssocWSiteExpception e = (RuleSetsNotAssocWSiteExpception) re.getCause().getCause();

                StringBuffer sb = new StringBuffer();
                Iterator<Integer> iterator = e.getRuleSets().iterator();
                while (iterator.hasNext()) {
                    Integer id = iterator.next();
                    sb.append(id);
                    if (iterator.hasNext()) {
                        sb.append(", ");
                    }
                }
                throw new UiRuleSetsNotAssocWSiteExpception(sb.toString());
            } else if (re.getCause() != null && re.getCause().getCause() instanceof RuleSetsAssocWJobExpception) {
                RuleSetsAssocWJobExpception e = (RuleSetsAssocWJobExpception) re.getCause().getCause();

                List<UiRuleSetsAssocWJobExpception.UiRuleSetJobsAssoc> issues =
                                new ArrayList<UiRuleSetsAssocWJobExpception.UiRuleSetJobsAssoc>();
                for (RuleSetsAssocWJobExpception.RuleSetJobsAssoc issue : e.getIssues()) {
                    StringBuilder sb = new StringBuilder();
                    for (String jobName : issue.getJobNames()) {
                        if (sb.length() > 0) {
                            sb.append(", ");
                        }
                        sb.append(jobName);
                    }
                    issues.add(new UiRuleSetsAssocWJobExpception.UiRuleSetJobsAssoc(String.valueOf(issue
                                    .getRuleSetId()), sb.toString()));
                }

                throw new UiRuleSetsAssocWJobExpception(issues);
            } else {
                throw re;
            }
        }
    }

    /**
     * Passes the unlink to the rule manager, which takes the id list first and the site id second.
     */
    @Transactional
    private void dissociateHelper(int siteId, List<Integer> ruleSetIds) {
        getRuleManager().disassociateRuleSetsSite(ruleSetIds, siteId);
    }

    /**
     * Returns the site's context id and the id of the first schedule-only job in that context. If
     * no such job exists, the timer job id is left unset. A site with no context would fail at
     * getContext().getId().
     */
    @Override
    @Transactional
    public UIJobInfo getJobInfoForSite(int siteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");

        Site site = siteManager.getSite(siteId);
        if (site == null) {
            throw new NeptuneException("No site found for id: " + siteId);
        }
        UIJobInfo ji = new UIJobInfo();
        ji.setContextId(site.getContext().getId());

        Collection<Job> jobs = site.getContext().getJobs();
        if (jobs != null) {
            for (Job job : jobs) {
                if (job.isScheduleOnly()) {
                    ji.setTimerJobId(job.getId());
                    break;
                }
            }
        }
        return ji;
    }

    /**
     * Finds the resource group whose name matches exactly, walking all groups in order, and maps
     * each of its resources' ids to their names. If no group matches, a NeptuneException naming
     * the group is thrown. If two resources share an id, the later one's name wins.
     */
    @Override
    public Map<Long, String> getResourcesInGroup(String resourceGroupName) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View", RESOURCE_VIEW_PERMISSION);

        ResourceManagement rm = (ResourceManagement) ServiceRegistry.getDefault().lookup(ResourceManagement.class);
        Collection<ResourceGroup> rgs = rm.getAllResourceGroups();

        if (rgs != null) {
            for (ResourceGroup rg : rgs) {
                if (rg.getName().equals(resourceGroupName)) {
                    Map<Long, String> result = new HashMap<Long, String>();
                    for (Resource resource : rg.getResources()) {
                        result.put(resource.getId(), resource.getName());
                    }
                    return result;
                }
            }
        }

        throw new NeptuneException("Unable to find resource group with name: " + resourceGroupName);
    }

    /**
     * Builds the distribution template choices. Each template keeps its name, its resource group
     * name and its required variables, keyed by variable name. Each variable keeps its mapped name
     * and data type.
     */
    private List<UITemplateInfo> getAllTemplatesInfo() {
        List<UITemplateInfo> uiTemplatesInfo = new ArrayList<UITemplateInfo>();
        Collection<TemplateInfo> templatesInfo = siteManager.getDistributionTemplatesInfo();
        if (templatesInfo != null) {
            for (TemplateInfo templateInfo : templatesInfo) {
                UITemplateInfo uiTemplateInfo = new UITemplateInfo();
                uiTemplateInfo.setTemplateName(templateInfo.getTemplateName());
                uiTemplateInfo.setAssociatedResourceGroupName(templateInfo.getAssociatedResourceGroupName());
                Map<String, TemplateVariable> requiredVariables = templateInfo.getRequiredVariables();
                if (requiredVariables != null) {
                    for (Map.Entry<String, TemplateVariable> requiredVariable : requiredVariables.entrySet()) {
                        String variableName = requiredVariable.getKey();
                        TemplateVariable templateVariable = requiredVariable.getValue();
                        String mappedName = templateVariable.getMappedName();
                        TemplateVariableDataType templateVariableDataType = templateVariable.getDataType();
                        UITemplateVariable uiTemplateVariable = new UITemplateVariable();
                        uiTemplateVariable.setMappedName(mappedName);
                        if (templateVariableDataType != null) {
                            // The data type is mapped by constant name. The client enum must have
                            // a constant with the same name or valueOf throws
                            // IllegalArgumentException. A null data type leaves the client value
                            // unset.
                            uiTemplateVariable.setDataType(UITemplateVariableDataType.valueOf(templateVariableDataType
                                            .toString()));
                        }
                        uiTemplateInfo.addRequiredVariable(variableName, uiTemplateVariable);
                    }
                }
                uiTemplatesInfo.add(uiTemplateInfo);
            }
        }
        return uiTemplatesInfo;
    }

    /**
     * Returns a blank entry first, with empty id and UNKNOWN type, so the client can offer "no
     * plugin". After it comes one entry per configuration of each plugin, through
     * convertToUIStatusPlugins. A plugin with no multi-configuration adds no entries.
     */
    @Override
    public List<UIStatusPlugin> getAllStatusPlugins() throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        List<UIStatusPlugin> uiStatusPlugins = new ArrayList<UIStatusPlugin>();
        UIStatusPlugin blankUiStatusPlugin = getBlankUiStatusPlugin();
        uiStatusPlugins.add(blankUiStatusPlugin);
        Collection<IStatusPlugin> statusPlugins = statusPluginManager.getAllStatusPlugins();
        for (IStatusPlugin statusPlugin : statusPlugins) {
            uiStatusPlugins.addAll(convertToUIStatusPlugins(statusPlugin));
        }
        return uiStatusPlugins;
    }

    /**
     * Same as getAllStatusPlugins but limited to one plugin type; the blank entry carries the
     * requested type. The client type name must match a StatusPluginType constant or valueOf
     * throws.
     */
    @Override
    public List<UIStatusPlugin> getStatusPlugins(UIStatusPluginType uiStatusPluginType) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        List<UIStatusPlugin> uiStatusPlugins = new ArrayList<UIStatusPlugin>();
        UIStatusPlugin blankUiStatusPlugin = getBlankUiStatusPlugin(uiStatusPluginType);
        uiStatusPlugins.add(blankUiStatusPlugin);
        StatusPluginType statusPluginType = StatusPluginType.valueOf(uiStatusPluginType.name());
        Collection<IStatusPlugin> statusPlugins = statusPluginManager.getPlugins(statusPluginType);
        for (IStatusPlugin statusPlugin : statusPlugins) {
            uiStatusPlugins.addAll(convertToUIStatusPlugins(statusPlugin));
        }
        return uiStatusPlugins;
    }

    /**
     * Lists the plugins bound to a site, one entry per plugin through convertToUIStatusPlugin,
     * after the blank entry. The plugin's id picks which configuration is shown.
     */
    @Override
    public List<UIStatusPlugin> getStatusPlugins(int siteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        List<UIStatusPlugin> uiStatusPlugins = new ArrayList<UIStatusPlugin>();
        UIStatusPlugin blankUiStatusPlugin = getBlankUiStatusPlugin();
        uiStatusPlugins.add(blankUiStatusPlugin);
        Collection<IStatusPlugin> statusPlugins = statusPluginManager.getAssociatedPluginsForSite(siteId);
        for (IStatusPlugin statusPlugin : statusPlugins) {
            UIStatusPlugin uiStatusPlugin = convertToUIStatusPlugin(statusPlugin);
            uiStatusPlugins.add(uiStatusPlugin);
        }
        return uiStatusPlugins;
    }

    /**
     * Returns the plugin of the given type bound to the site. If there is none, it returns a blank
     * entry of that type, never null. This lets associate compare without null checks.
     */
    @Override
    public UIStatusPlugin getAssociatedPluginForSite(int siteId, UIStatusPluginType uiStatusPluginType)
                    throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        UIStatusPlugin uiStatusPlugin = null;
        StatusPluginType statusPluginType = StatusPluginType.valueOf(uiStatusPluginType.name());
        IStatusPlugin statusPlugin = statusPluginManager.getAssociatedPluginForSite(siteId, statusPluginType);
        if (statusPlugin != null) {
            uiStatusPlugin = convertToUIStatusPlugin(statusPlugin);
        }
        if (uiStatusPlugin == null) {
            uiStatusPlugin = getBlankUiStatusPlugin(uiStatusPluginType);
        }
        return uiStatusPlugin;
    }

    /**
     * Public form of the blank plugin that also sets the plugin type, so the client can show an
     * empty choice per type.
     */
    @Override
    public UIStatusPlugin getBlankUiStatusPlugin(UIStatusPluginType statusPluginType) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        UIStatusPlugin uiStatusPlugin = getBlankUiStatusPlugin();
        uiStatusPlugin.setPluginType(statusPluginType);
        return uiStatusPlugin;
    }

    /**
     * Asks the status plugin manager to refresh the status of every plugin on the site.
     */
    @Override
    public void updateStatusForAllPlugins(int siteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_Modify");
        statusPluginManager.updateStatusForAllPlugins(siteId);
    }

    /**
     * Returns one page of a site's titles with their status and metadata. The page's title ids
     * come from the title search service, filtered by site and sorted as requested. Each id is
     * then loaded through the site manager. The total count is fetched separately, so it covers
     * all of the site's titles, not just this page.
     */
    @Override
    @Transactional
    public UISiteTitleStatusData getSiteTitleStatusData(UiTargetedTitlesRequest uiTargetedTitlesRequest)
                    throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        UISiteTitleStatusData uiSiteTitleStatusData = new UISiteTitleStatusData();

        // Search params
        int siteId = uiTargetedTitlesRequest.getSiteId();
        int startIndex = uiTargetedTitlesRequest.getStartIndex();
        int maxRecordCount = uiTargetedTitlesRequest.getMaxRecordCount();
        String sortColumnName = uiTargetedTitlesRequest.getSortColumnName();
        UiSortColumnType sortColumnType = uiTargetedTitlesRequest.getSortColumnType();
        String sortAssetType = uiTargetedTitlesRequest.getSortColumnAssetType();
        String sortOrder = uiTargetedTitlesRequest.getSortOrder();

        ITitleSearchService searchService = (ITitleSearchService) ServiceRegistry.getDefault().lookup(
                        ITitleSearchService.class);
        // An empty field list means no metadata filters, so only the site id and site type narrow
        // the search.
        @SuppressWarnings({ "rawtypes", "unchecked" })
        List searchFields = new ArrayList();
        Collection<Integer> siteIds = new ArrayList<Integer>();
        siteIds.add(siteId);

        Site site = siteManager.getSite(siteId);
        SiteType siteType = site.getType();
        // Logical sites map to no search site type and stay null.
        com.tandbergtv.cms.title.search.entities.SiteType tSiteType = null;
        if (SiteType.DISTRIBUTION.equals(siteType)) {
            tSiteType = com.tandbergtv.cms.title.search.entities.SiteType.DISTRIBUTION_SITE;
        } else if (SiteType.TRACKING.equals(siteType)) {
            tSiteType = com.tandbergtv.cms.title.search.entities.SiteType.TRACKING_SITE;
        }

        PagingInfo pagingInfo = new PagingInfo(startIndex, maxRecordCount);
        // The sort order string must equal a SortingOrder constant name, or valueOf throws
        // IllegalArgumentException.
        SortingOrder sortingOrder = SortingOrder.valueOf(sortOrder);
        // The sort target defaults to metadata fields. TITLE and SITE switch it to the title or
        // site entity, so the search service knows which entity the sort column belongs to.
        @SuppressWarnings("rawtypes")
        Class sortEntityClazz = Field.class;
        if (UiSortColumnType.TITLE.equals(sortColumnType)) {
            sortEntityClazz = Title.class;
        } else if (UiSortColumnType.METADATA.equals(sortColumnType)) {
            sortEntityClazz = Field.class;
        } else if (UiSortColumnType.SITE.equals(sortColumnType)) {
            sortEntityClazz = Site.class;
        }

        TitleSortInfo sortInfo = new TitleSortInfo(sortColumnName, sortAssetType, sortingOrder, sortEntityClazz);

        List<Long> titleIds = searchService.getSiteTitleIds(searchFields, siteIds, tSiteType, pagingInfo, sortInfo);
        for (Long titleId : titleIds) {
            Title title = null;
            String status = null;
            if (SiteType.DISTRIBUTION.equals(siteType)) {
                // A distribution title is found by title id alone. A tracking title is found by
                // title id and site id.
                DistributionSiteTitle distSiteTitle = siteManager.getDistributionSiteTitle(titleId);
                title = distSiteTitle.getTitle();
                status = distSiteTitle.getStatus().toString();
            } else if (SiteType.TRACKING.equals(siteType)) {
                TrackingSiteTitle trackingSiteTitle = siteManager.getTrackingSiteTitle(titleId, siteId);
                title = trackingSiteTitle.getTitle();
                status = trackingSiteTitle.getStatus().toString();
            }
            // For a logical site the title and status stay null, and the record is still added.
            UISiteTitleStatusRecord uiSiteTitleStatusRecord = new UISiteTitleStatusRecord();
            uiSiteTitleStatusRecord.setTitleId(titleId);
            uiSiteTitleStatusRecord.setStatus(status);
            List<TitleMetadata> metadata = getTitleMetadata(title);
            uiSiteTitleStatusRecord.setMetadata(metadata);
            uiSiteTitleStatusRecord.setDistributionTitle(SiteType.DISTRIBUTION.equals(siteType));
            uiSiteTitleStatusData.addUISiteTitleStatusRecord(uiSiteTitleStatusRecord);
        }
        // Counted with the same site filter and an empty field list, so the client can work out
        // the number of pages against the paged result.
        int totalCount = searchService.countSiteTitles(new ArrayList<>(), siteIds, tSiteType);
        uiSiteTitleStatusData.setTotalCount(totalCount);

        return uiSiteTitleStatusData;
    }

    /**
     * Returns every workflow template name that is not a distribution template. For example,
     * templates A, B and C with distribution template B give A and C, in the provider's order.
     */
    @Override
    public List<String> getTemplateNames(int siteId) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View", WORKORDER_VIEW_PERMISSION);
        List<String> templateNames = new ArrayList<String>();
        Set<String> distributionTemplateNames = siteManager.getDistributionTemplateNames();
        ITitleTemplateProvider service = (ITitleTemplateProvider) ServiceRegistry.getDefault().lookup(
                        ITitleTemplateProvider.class);
        for (WorkflowTemplate template : service.getTemplates()) {
            if (!distributionTemplateNames.contains(template.getName())) {
                templateNames.add(template.getName());
            }
        }
        return templateNames;
    }

    /**
     * Deletes the given local titles from a site. The site is reloaded for each title.
     * Distribution titles are deleted by title id; tracking titles by title id and site id. The
     * first failure stops the loop and becomes a NeptuneException with its message, and titles
     * earlier in the list have already been handled.
     */
    @Override
    public void deleteLocalTitles(int siteId, List<Long> localTitleIds) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_Modify", TITLE_DELETE_PERMISSION);
        try {
            for (Long localTitleId : localTitleIds) {
                Site site = siteManager.getSite(siteId);
                SiteType siteType = site.getType();
                if (SiteType.DISTRIBUTION.equals(siteType)) {
                    siteManager.deleteTitle(localTitleId);
                } else if (SiteType.TRACKING.equals(siteType)) {
                    siteManager.deleteTrackingSiteTitle(localTitleId, siteId);
                }
            }
        } catch (Exception e) {
            throw new NeptuneException(e.getMessage());
        }

    }

    /**
     * Returns the ids of titles the site manager could not distribute. Any exception becomes a
     * NeptuneException with the same message.
     */
    @Override
    public List<Long> distributeImmediately(int siteId, List<Long> localTitleIds) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_Distribute");
        List<Long> failedTitleIds = new ArrayList<Long>();
        try {
            failedTitleIds = siteManager.distributeImmediately(siteId, localTitleIds);
        } catch (Exception e) {
            throw new NeptuneException(e.getMessage());
        }
        return failedTitleIds;
    }

    /**
     * Sends one control message per title, each with a "create" command naming the template and
     * the title id in its payload. A new routing service is made for each message. If a send fails
     * the loop stops, and messages already sent for earlier titles stay sent.
     */
    @Override
    public void runTemplate(int siteId, List<Long> localTitleIds, String templateName) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized(RUN_TEMPLATE_PERMISSION);
        for (Long localTitleId : localTitleIds) {
            WorkflowMessage message = WorkflowMessageFactory.createControlMessage("SM0109");
            WPCLCommand command = new WPCLCommand("create");
            command.addParameter("_template", templateName);
            message.setCommand(command);
            message.getPayload().putValue("titleId", String.valueOf(localTitleId));
            IRoutingService router = RoutingServiceFactory.newInstance().createRoutingService();
            try {
                router.send(new WPCLConverter().convert(message));
            } catch (Exception e) {
                throw new NeptuneException(e.getMessage());
            }
        }
    }

    /**
     * Asks the site manager whether the name is taken, so the client can warn before saving.
     */
    @Override
    public boolean isSiteNameAlreadyUsed(String siteName) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        return siteManager.isSiteNameAlreadyUsed(siteName);
    }

    /**
     * The client site type is mapped to SiteType by name, so the external id is checked only among
     * sites of that type.
     */
    @Override
    public boolean isExternalSiteIdAlreadyUsed(String externalSiteId, UISiteType uiSiteType) throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        SiteType siteType = SiteType.valueOf(uiSiteType.toString());
        return siteManager.isExternalSiteIdAlreadyUsed(externalSiteId, siteType);
    }

    /**
     * Reads the title's fields for TABLE_NAME and turns each into its XPath, its value and its
     * parent asset type. A field without a parent asset gets an empty asset type.
     */
    private List<TitleMetadata> getTitleMetadata(Title title) {
        List<TitleMetadata> metadata = new ArrayList<TitleMetadata>();
        ITitleMetadataHelper metadataHelper = new TitleMetadataHelper();
        List<Field> fields = metadataHelper.getMetadataByTitle(title, TABLE_NAME, null);

        for (int i = 0; i < fields.size(); i++) {
            Field f = fields.get(i);
            metadata.add(new TitleMetadata(f.getTtvXPath(), f.getValue(), f.getParentAsset() != null ? f
                            .getParentAsset().getAssetType() : ""));
        }

        return metadata;
    }

    /**
     * Binds a plugin to a site only when it has a non-null id and differs, by
     * UIStatusPlugin.equals, from the plugin of the same type already bound. This skips the
     * manager call when the client sends back the plugin it was given.
     */
    private void associate(Site site, UIStatusPlugin uiStatusPlugin, boolean startMonitoring) throws NeptuneException {
        if (site != null && uiStatusPlugin != null) {
            int siteId = site.getId();
            String pluginId = uiStatusPlugin.getId();
            if (pluginId != null) {
                UIStatusPluginType uiStatusPluginType = uiStatusPlugin.getPluginType();
                StatusPluginType statusPluginType = StatusPluginType.valueOf(uiStatusPlugin.getPluginType().name());
                UIStatusPlugin currentlyAssociatedPlugin = getAssociatedPluginForSite(siteId, uiStatusPluginType);
                if (!uiStatusPlugin.equals(currentlyAssociatedPlugin)) {
                    statusPluginManager.associate(pluginId, statusPluginType, siteId, startMonitoring);
                }
            }
        }
    }

    /**
     * Builds the "no plugin" entry: empty id, not loaded, UNKNOWN type and an empty configuration
     * map. A new object is made on each call, so callers can set its type without affecting
     * others.
     */
    private UIStatusPlugin getBlankUiStatusPlugin() {
        UIStatusPlugin uiStatusPlugin = new UIStatusPlugin();
        uiStatusPlugin.setId("");
        uiStatusPlugin.setLoaded(false);
        uiStatusPlugin.setPluginType(UIStatusPluginType.UNKNOWN);
        uiStatusPlugin.setConfiguration(new HashMap<String, String>());
        return uiStatusPlugin;
    }

    /**
     * Converts a site and, depth first, all its children into tree nodes. A site with more than
     * one parent is marked shared, and it is converted again under each parent it appears under.
     * Only active sites get an error flag set here; inactive sites keep the node's default.
     */
    private UISiteTreeNode convertToUISiteTreeNode(Site parentSite, Site site, Set<Integer> errorDistSites,
                    Set<String> errorTrackingSites) {
        UISiteTreeNode siteNode = new UISiteTreeNode();
        siteNode.setId(site.getId());
        siteNode.setName(site.getName());
        siteNode.setType(UISiteType.valueOf(site.getType().name()));
        siteNode.setActive(site.isActive());
        siteNode.setShared(site.getSiteParents().size() > 1);

        if (site.isActive()) {
            setErrorProperty(siteNode, parentSite, site, errorDistSites, errorTrackingSites);
        }

        if (site.getSiteChildren() != null) {
            for (Site childSite : site.getSiteChildren()) {
                siteNode.addChild(convertToUISiteTreeNode(site, childSite, errorDistSites, errorTrackingSites));
            }
        }
        return siteNode;
    }

    /**
     * Logical sites never show an error. Distribution sites are looked up by id. Tracking sites
     * are looked up by parent and site id; for example, parent 3 and site 12 give the key "3_12".
     */
    private void setErrorProperty(UISiteTreeNode siteNode, Site parentSite, Site site, Set<Integer> errorDistSites,
                    Set<String> errorTrackingSites) {
        switch (site.getType()) {
        case LOGICAL:
            siteNode.setError(false);
            break;
        case DISTRIBUTION:
            siteNode.setError(errorDistSites.contains(site.getId()));
            break;
        case TRACKING:
            siteNode.setError(errorTrackingSites.contains(parentSite.getId() + "_" + site.getId()));
            break;
        default:
            break;
        }
    }

    /**
     * Copies the common fields, then the type-specific ones. For distribution sites, the
     * configuration parameters are copied into a new HashMap, so changes to the client map do not
     * reach the entity's map. A tracking site is shared when it has more than one parent.
     */
    private UISite convertToUISite(Site site) {
        UISite uiSite = new UISite();
        uiSite.setId(site.getId());
        uiSite.setName(site.getName());
        uiSite.setType(UISiteType.valueOf(site.getType().name()));
        uiSite.setActive(site.isActive());
        uiSite.setExternalId(site.getExternalId());
        uiSite.setDescription(site.getDescription());
        uiSite.setHasChildren(site.getSiteChildren() != null && !site.getSiteChildren().isEmpty());
        switch (site.getType()) {
        case DISTRIBUTION:
            DistributionSite distSite = (DistributionSite) site;
            uiSite.setFileLookupKeys(distSite.getFileLookupKeys());
            uiSite.setMetadataFormat(distSite.getMetadataFormat());
            // The distribution option is mapped by constant name, so both enums need matching
            // names, and a null option would fail on name().
            uiSite.setDistributionOption(UIDistributionOption.valueOf(distSite.getDistributionOption().name()));
            uiSite.setDistTemplateName(distSite.getDistTemplateName());
            Map<String, String> uiParams = new HashMap<String, String>();
            if (distSite.getDistConfParams() != null && distSite.getDistConfParams().entrySet() != null) {
                for (Map.Entry<String, String> param : distSite.getDistConfParams().entrySet()) {
                    uiParams.put(param.getKey(), param.getValue());
                }
            }
            uiSite.setDistConfParams(uiParams);
            uiSite.setAssociatedResourceId(distSite.getAssociatedResourceId());
            uiSite.setAlertDelayPeriod(distSite.getAlertDelayPeriod());
            break;
        case TRACKING:
            TrackingSite trackingSite = (TrackingSite) site;
            uiSite.setShared(trackingSite.getParents().size() > 1);
            uiSite.setAlertDelayPeriod(trackingSite.getAlertDelayPeriod());
            break;
        default:
            break;
        }
        return uiSite;
    }

    /**
     * Does the reverse of convertToUISite for saving. It builds the entity for the client type and
     * sets its type-specific fields first, then sets the id, name, external id and description
     * that all site types share.
     */
    private Site convertToSite(UISite uiSite) {
        Site site = null;
        switch (uiSite.getType()) {
        case LOGICAL:
            site = new LogicalSite();
            break;
        case DISTRIBUTION:
            DistributionSite distSite = new DistributionSite();
            site = distSite;
            distSite.setMetadataFormat(uiSite.getMetadataFormat());
            distSite.setFileLookupKeys(uiSite.getFileLookupKeys());
            distSite.setDistributionOption(DistributionOption.valueOf(uiSite.getDistributionOption().name()));
            distSite.setDistTemplateName(uiSite.getDistTemplateName());
            // The client's parameter map is passed to the entity as is, not copied.
            distSite.setDistConfParams(uiSite.getDistConfParams());
            distSite.setAssociatedResourceId(uiSite.getAssociatedResourceId());
            distSite.setAlertDelayPeriod(uiSite.getAlertDelayPeriod());
            break;
        case TRACKING:
            TrackingSite trackingSite = new TrackingSite();
            site = trackingSite;
            trackingSite.setAlertDelayPeriod(uiSite.getAlertDelayPeriod());
            break;
        default:
            break;
        }
        site.setId(uiSite.getId());
        site.setName(uiSite.getName());
        site.setExternalId(uiSite.getExternalId());
        site.setDescription(uiSite.getDescription());
        return site;
    }

    /**
     * Makes one client entry per configuration id of a plugin. Each entry's id is the base plugin
     * id plus "#" plus the configuration id; for example, plugin "p1" with configurations a and b
     * gives "p1#a" and "p1#b". A plugin with no multi-configuration gives an empty list.
     */
    private List<UIStatusPlugin> convertToUIStatusPlugins(IStatusPlugin statusPlugin) {
        List<UIStatusPlugin> uiStatusPlugins = new ArrayList<UIStatusPlugin>();
        if (statusPlugin != null) {
            Map<String, Map<String, String>> multiConfiguration = statusPlugin.getMultiConfiguration();
            if (multiConfiguration != null && !multiConfiguration.isEmpty()) {
                for (String configId : multiConfiguration.keySet()) {
                    Map<String, String> properties = multiConfiguration.get(configId);
                    UIStatusPlugin uiStatusPlugin = new UIStatusPlugin();
                    uiStatusPlugin.setId(getPluginId(statusPlugin.getId()) + "#" + configId);
                    uiStatusPlugin.setName(statusPlugin.getName());
                    uiStatusPlugin.setLoaded(statusPlugin.isLoaded());
                    // A plugin type with no matching client constant, or a null type, is caught
                    // and shown as UNKNOWN, not failing the whole listing.
                    UIStatusPluginType uiStatusPluginType = null;
                    StatusPluginType statusPluginType = statusPlugin.getPluginType();
                    try {
                        uiStatusPluginType = UIStatusPluginType.valueOf(statusPluginType.name());
                    } catch (Exception e) {
                        uiStatusPluginType = UIStatusPluginType.UNKNOWN;
                    }
                    uiStatusPlugin.setPluginType(uiStatusPluginType);
                    uiStatusPlugin.setConfiguration(properties);
                    // Every entry also holds the full multi-configuration map, so the client can
                    // switch between configurations of the same plugin.
                    uiStatusPlugin.setMultiConfiguration(statusPlugin.getMultiConfiguration());
                    uiStatusPlugins.add(uiStatusPlugin);
                }
            }
        }
        return uiStatusPlugins;
    }

    /**
     * Makes one client entry for a plugin. If the plugin has a multi-configuration map and the
     * configuration part of its id finds an entry there, that entry replaces the plugin's plain
     * configuration; if the lookup gives null, the plain configuration stays. A null plugin gives
     * an empty UIStatusPlugin.
     */
    private UIStatusPlugin convertToUIStatusPlugin(IStatusPlugin statusPlugin) {
        UIStatusPlugin uiStatusPlugin = new UIStatusPlugin();
        if (statusPlugin != null) {
            String uiStatusPluginID = statusPlugin.getId();
            uiStatusPlugin.setId(uiStatusPluginID);
            uiStatusPlugin.setName(statusPlugin.getName());
            uiStatusPlugin.setLoaded(statusPlugin.isLoaded());
            UIStatusPluginType uiStatusPluginType = null;
            StatusPluginType statusPluginType = statusPlugin.getPluginType();
            try {
                uiStatusPluginType = UIStatusPluginType.valueOf(statusPluginType.name());
            } catch (Exception e) {
                uiStatusPluginType = UIStatusPluginType.UNKNOWN;
            }
            uiStatusPlugin.setPluginType(uiStatusPluginType);

            Map<String, Map<String, String>> multiConfiguration = statusPlugin.getMultiConfiguration();
            uiStatusPlugin.setMultiConfiguration(multiConfiguration);
            Map<String, String> configuration = statusPlugin.getConfiguration();
            if (multiConfiguration != null && !multiConfiguration.isEmpty()) {
                String configId = getConfigId(uiStatusPluginID);
                Map<String, String> props = multiConfiguration.get(configId);
                if (props != null) {
                    configuration = props;
                }
            }
            uiStatusPlugin.setConfiguration(configuration);
        }
        return uiStatusPlugin;
    }

    /**
     * Returns the text before the first "#". For example, "p1#a" gives "p1", an id without "#" is
     * returned whole, and null gives null.
     */
    protected String getPluginId(String id) {
        String pluginId = null;
        if (id != null) {
            pluginId = id;
            if (id.contains("#")) {
                String[] idArray = id.split("#");
                pluginId = idArray[0];
            }
        }
        return pluginId;
    }

    /**
     * Returns the text between the first and second "#". For example, "p1#a" and "p1#a#b" both
     * give "a", and "p1#" gives "" because split drops trailing empty strings. An id without "#",
     * or null, gives null.
     */
    protected String getConfigId(String id) {
        String configId = null;
        if (id != null && id.contains("#")) {
            String[] idArray = id.split("#");
            if (idArray.length > 1) {
                configId = idArray[1];
            } else {
                configId = "";
            }
        }
        return configId;
    }

    /**
     * Fills the three choice lists the distribution form needs: metadata formats and lookup keys
     * from the specification manager, and template info from the site manager.
     */
    private void fillAllLists(UISite site) throws NeptuneException {
        site.setAllMetadataFormats(getAllMetadataFormats());
        site.setAllFileLookupKeys(getAllFileLookupKeys());
        site.setAllTemplatesInfo(getAllTemplatesInfo());
    }

    /**
     * Fetches the rule manager by name on each call instead of keeping it in a field like the
     * other managers.
     */
    private IRuleManager getRuleManager() {
        return InjectionUtil.injectInstance("cms/RuleManagerImpl/local", IRuleManager.class);
    }

}
