/* Stand-in for the back-end services (sites core, status plugins, rules, specifications, title search,
   resources, workflow templates, message router): one in-memory store seeded from sites-data.txt. */
package com.ericsson.cms.sites.core;

import com.ericsson.cms.sites.core.entities.DistributionOption;
import com.ericsson.cms.sites.core.entities.DistributionSite;
import com.ericsson.cms.sites.core.entities.DistributionSiteTitle;
import com.ericsson.cms.sites.core.entities.DistributionStatus;
import com.ericsson.cms.sites.core.entities.LogicalSite;
import com.ericsson.cms.sites.core.entities.Site;
import com.ericsson.cms.sites.core.entities.SiteType;
import com.ericsson.cms.sites.core.entities.TrackingSite;
import com.ericsson.cms.sites.core.entities.TrackingSiteTitle;
import com.ericsson.cms.sites.core.entities.TrackingStatus;
import com.ericsson.cms.sites.distribution.TemplateInfo;
import com.ericsson.cms.sites.distribution.TemplateVariable;
import com.ericsson.cms.sites.distribution.TemplateVariableDataType;
import com.ericsson.cms.sites.monitoring.plugins.IStatusPlugin;
import com.ericsson.cms.sites.monitoring.plugins.IStatusPluginManager;
import com.ericsson.cms.sites.monitoring.plugins.StatusPluginType;
import com.tandbergtv.cms.contentmgmt.service.specification.IAssetSpecificationManager;
import com.tandbergtv.cms.rules.service.category.IRuleManager;
import com.tandbergtv.cms.rules.service.category.RuleSetsAssocWJobExpception;
import com.tandbergtv.cms.rules.service.category.RuleSetsNotAssocWSiteExpception;
import com.tandbergtv.cms.title.search.ITitleSearchService;
import com.tandbergtv.cms.title.search.entities.PagingInfo;
import com.tandbergtv.cms.title.search.entities.TitleSortInfo;
import com.tandbergtv.marvin.udt.TreRuleSet;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.watchpoint.pmm.entities.Context;
import com.tandbergtv.watchpoint.pmm.entities.Job;
import com.tandbergtv.watchpoint.pmm.entities.Title;
import com.tandbergtv.watchpoint.pmm.title.conf.Specification;
import com.tandbergtv.watchpoint.pmm.title.template.ITitleTemplateProvider;
import com.tandbergtv.workflow.core.WorkflowTemplate;
import com.tandbergtv.workflow.resourcemanager.ResourceManagement;
import com.tandbergtv.workflow.resourcemanager.entities.Resource;
import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;
import com.tandbergtv.workflow.util.SortingOrder;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.logging.Logger;
import java.util.stream.Collectors;

/**
 * The stand-in back end. Every service the code looks up (InjectionUtil, ServiceRegistry) is this one
 * object; reset() reloads the seed into it, so services holding it see the fresh data. Refusals of
 * site operations arrive as a RuntimeException caused by a SiteManagementException; the rule
 * manager's refusals are wrapped two levels deep.
 */
public class SiteStore implements ISiteManager, IStatusPluginManager, IRuleManager, IAssetSpecificationManager,
        ITitleSearchService, ResourceManagement, ITitleTemplateProvider {
    private static final Logger LOG = Logger.getLogger(SiteStore.class.getName());
    private static final SiteStore INSTANCE = new SiteStore();

    private final Set<String> roles = new LinkedHashSet<>();
    private final Map<Integer, Site> sites = new LinkedHashMap<>();
    private final Map<Long, Map<String, String>> masters = new LinkedHashMap<>();
    private final Map<Long, DistributionSiteTitle> distTitles = new LinkedHashMap<>();
    private final List<TrackingSiteTitle> trackingTitles = new ArrayList<>();
    private final Map<String, TemplateInfo> templates = new LinkedHashMap<>();
    private final List<ResourceGroup> groups = new ArrayList<>();
    private final Map<String, StatusPlugin> plugins = new LinkedHashMap<>();
    private final Map<Integer, Map<StatusPluginType, String>> associations = new LinkedHashMap<>();
    private final List<TreRuleSet> ruleSets = new ArrayList<>();
    private final List<Job> jobs = new ArrayList<>();
    private final List<String> workflowTemplates = new ArrayList<>();
    private final List<String> specifications = new ArrayList<>();
    private final List<String> lookupKeys = new ArrayList<>();
    private final Map<String, List<Field>> columns = new LinkedHashMap<>();
    private int nextSiteId;

    private SiteStore() {
        load();
    }

    public static SiteStore get() {
        return INSTANCE;
    }

    /** Drops every change and reloads the seed. */
    public static void reset() {
        INSTANCE.load();
    }

    // ---- seed ----

    private synchronized void load() {
        for (Collection<?> c : Arrays.asList(roles, trackingTitles, groups, ruleSets, jobs, workflowTemplates,
                specifications, lookupKeys)) {
            c.clear();
        }
        for (Map<?, ?> m : Arrays.asList(sites, masters, distTitles, templates, plugins, associations, columns)) {
            m.clear();
        }
        Map<Integer, String> parents = new LinkedHashMap<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                SiteStore.class.getResourceAsStream("/sites-data.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                if (!line.isBlank() && !line.startsWith("#")) {
                    String[] f = Arrays.copyOf(line.split("\\|", -1), 17);
                    for (int i = 0; i < f.length; i++) {
                        f[i] = f[i] == null ? "" : f[i].trim();
                    }
                    loadRecord(f, parents);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the seed sites-data.txt", e);
        }
        parents.forEach((id, ids) -> {
            for (String p : list(ids)) {
                link(sites.get(Integer.valueOf(p)), sites.get(id));
            }
        });
        nextSiteId = sites.keySet().stream().max(Integer::compare).orElse(0) + 1;
    }

    private void loadRecord(String[] f, Map<Integer, String> parents) throws Exception {
        switch (f[0]) {
        case "roles":
            roles.addAll(list(f[1]));
            break;
        case "site":
            Site site = newSite(f);
            site.setId(Integer.valueOf(f[1]));
            site.setName(f[3]);
            site.setExternalId(f[4]);
            site.setActive(Boolean.parseBoolean(f[5]));
            site.setDescription(f[7]);
            site.setContext(new Context(f[8].isEmpty() ? 1000 + site.getId() : Long.parseLong(f[8])));
            sites.put(site.getId(), site);
            parents.put(site.getId(), f[6]);
            break;
        case "column":
            columns.computeIfAbsent(f[1], k -> new ArrayList<>()).add(new Field(f[2], f[3], f[4], f[5]));
            break;
        case "master":
            masters.put(Long.valueOf(f[1]), map(f[2]));
            break;
        case "dtitle":
            long id = Long.parseLong(f[1]);
            distTitles.put(id, new DistributionSiteTitle((DistributionSite) sites.get(Integer.valueOf(f[2])),
                    new Title(id, Long.parseLong(f[3])), DistributionStatus.valueOf(f[4]),
                    new Date(System.currentTimeMillis() - Long.parseLong(f[5]) * 60000)));
            break;
        case "ttitle":
            trackingTitles.add(new TrackingSiteTitle(distTitles.get(Long.valueOf(f[1])),
                    (TrackingSite) sites.get(Integer.valueOf(f[2])), TrackingStatus.valueOf(f[3])));
            break;
        case "template":
            TemplateInfo info = new TemplateInfo(f[1], f[2]);
            for (String v : list(f[3])) {
                String[] p = v.split(":");
                info.getRequiredVariables().put(p[0], new TemplateVariable(p[1], TemplateVariableDataType.valueOf(p[2])));
            }
            templates.put(f[1], info);
            break;
        case "group":
            List<Resource> resources = new ArrayList<>();
            for (String r : list(f[2])) {
                String[] p = r.split(":");
                resources.add(new Resource(Long.parseLong(p[0]), p[1]));
            }
            groups.add(new ResourceGroup(f[1], resources));
            break;
        case "wftemplate":
            workflowTemplates.add(f[1]);
            break;
        case "spec":
            specifications.add(f[1]);
            break;
        case "lookupkey":
            lookupKeys.add(f[1]);
            break;
        case "plugin":
            plugins.put(f[1], new StatusPlugin(f[1], f[2], StatusPluginType.valueOf(f[3]), Boolean.parseBoolean(f[4]),
                    new LinkedHashMap<>(), new LinkedHashMap<>()));
            break;
        case "pluginconf":
            plugins.get(f[1]).getMultiConfiguration().put(f[2], map(f[3]));
            break;
        case "assoc":
            associations.computeIfAbsent(Integer.valueOf(f[1]), k -> new EnumMap<>(
                    StatusPluginType.class)).put(StatusPluginType.valueOf(f[3]), f[2]);
            break;
        case "ruleset":
            ruleSets.add(new TreRuleSet(Integer.parseInt(f[1]), f[2], f[3], Boolean.parseBoolean(f[4]),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(f[6]), ints(f[5])));
            break;
        case "job":
            jobs.add(new Job(Long.parseLong(f[1]), f[2], Long.parseLong(f[3]), Boolean.parseBoolean(f[4]), ints(f[5])));
            break;
        default:
            throw new IllegalArgumentException("Unknown seed record: " + f[0]);
        }
    }

    private static Site newSite(String[] f) {
        switch (SiteType.valueOf(f[2])) {
        case DISTRIBUTION:
            DistributionSite d = new DistributionSite();
            d.setAlertDelayPeriod(Integer.valueOf(f[9]));
            d.setMetadataFormat(f[10]);
            d.setFileLookupKeys(list(f[11]));
            d.setDistributionOption(DistributionOption.valueOf(f[12]));
            d.setDistTemplateName(f[13]);
            d.setDistConfParams(map(f[14]));
            d.setAssociatedResourceId(Long.valueOf(f[15]));
            return d;
        case TRACKING:
            TrackingSite t = new TrackingSite();
            t.setAlertDelayPeriod(Integer.valueOf(f[9]));
            return t;
        default:
            return new LogicalSite();
        }
    }

    private static List<String> list(String s) {
        return s.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(s.split(",")));
    }

    private static Set<Integer> ints(String s) {
        return list(s).stream().map(Integer::valueOf).collect(Collectors.toCollection(HashSet::new));
    }

    private static Map<String, String> map(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String kv : s.isEmpty() ? new String[0] : s.split(";")) {
            int eq = kv.indexOf('=');
            m.put(kv.substring(0, eq), kv.substring(eq + 1));
        }
        return m;
    }

    // ---- members other stand-ins and the host call ----

    /** The stand-in user's roles: the system property sites.user.roles (comma list) if set, else the seed's. */
    public Set<String> getUserRoles() {
        String override = System.getProperty("sites.user.roles");
        return override != null ? new LinkedHashSet<>(list(override.replace(" ", ""))) : roles;
    }

    public synchronized List<Job> getJobsByContext(long contextId) {
        return jobs.stream().filter(j -> j.getContextId() == contextId).collect(Collectors.toList());
    }

    public synchronized Job getJob(long jobId) {
        return jobs.stream().filter(j -> j.getId() == jobId).findFirst().orElse(null);
    }

    /** The columns of a metadata table (Field name = path, section = asset type), empty if unknown. */
    public synchronized List<Field> getTableColumns(String tableName) {
        return new ArrayList<>(columns.getOrDefault(tableName, new ArrayList<>()));
    }

    /** A master title's metadata values by field name, empty if unknown. */
    public synchronized Map<String, String> getMasterTitleMetadata(long masterTitleId) {
        return new LinkedHashMap<>(masters.getOrDefault(masterTitleId, new LinkedHashMap<>()));
    }

    /** Called by the stand-in router: logs one message. */
    public synchronized void messageSent(String message) {
        LOG.info("Routed message: " + message);
    }

    // ---- ISiteManager ----

    private static RuntimeException refused(String message) {
        return new IllegalStateException(message, new SiteManagementException(message));
    }

    private Site existing(int siteId) {
        Site site = sites.get(siteId);
        if (site == null) {
            throw refused("No site found for id: " + siteId);
        }
        return site;
    }

    private static void link(Site parent, Site child) {
        parent.getSiteChildren().add(child);
        child.getSiteParents().add(parent);
    }

    public synchronized List<Site> getTopLevelSites() {
        return sites.values().stream().filter(s -> s.getSiteParents().isEmpty()).collect(Collectors.toList());
    }

    public synchronized Site getSite(int siteId) {
        return sites.get(siteId);
    }

    public synchronized Site createLogicalSite(LogicalSite site) {
        return create(site, null, null);
    }

    public synchronized Site createDistributionSite(DistributionSite site, Integer parentId) {
        return create(site, parentId, SiteType.LOGICAL);
    }

    public synchronized Site createTrackingSite(TrackingSite site, Integer parentId) {
        if (parentId == null) {
            throw refused("A tracking site needs a distribution site as parent");
        }
        return create(site, parentId, SiteType.DISTRIBUTION);
    }

    /** Checks name and external id, then adds the site, active, under its parent (of parentType). */
    private Site create(Site site, Integer parentId, SiteType parentType) {
        Site parent = parentId == null ? null : existing(parentId);
        if (parent != null && parent.getType() != parentType) {
            throw refused("A " + site.getType() + " site cannot be created under a " + parent.getType() + " site");
        }
        checkUnique(site, null);
        site.setId(nextSiteId++);
        site.setActive(true);
        site.setContext(new Context(1000 + site.getId()));
        sites.put(site.getId(), site);
        if (parent != null) {
            link(parent, site);
        }
        return site;
    }

    private void checkUnique(Site site, Site self) {
        for (Site other : sites.values()) {
            if (other != self && other.getName().equalsIgnoreCase(site.getName())) {
                throw refused("Site name already used: " + site.getName());
            }
            if (other != self && other.getType() == site.getType() && site.getExternalId() != null
                    && !site.getExternalId().isEmpty() && site.getExternalId().equals(other.getExternalId())) {
                throw refused("External site id already used: " + site.getExternalId());
            }
        }
    }

    public synchronized Site updateSiteProperties(Site site) {
        Site stored = existing(site.getId());
        checkUnique(site, stored);
        stored.setName(site.getName());
        stored.setExternalId(site.getExternalId());
        stored.setDescription(site.getDescription());
        if (stored instanceof DistributionSite) {
            DistributionSite from = (DistributionSite) site;
            DistributionSite to = (DistributionSite) stored;
            to.setMetadataFormat(from.getMetadataFormat());
            to.setFileLookupKeys(from.getFileLookupKeys());
            to.setDistributionOption(from.getDistributionOption());
            to.setDistTemplateName(from.getDistTemplateName());
            to.setDistConfParams(from.getDistConfParams());
            to.setAssociatedResourceId(from.getAssociatedResourceId());
            to.setAlertDelayPeriod(from.getAlertDelayPeriod());
        } else if (stored instanceof TrackingSite) {
            ((TrackingSite) stored).setAlertDelayPeriod(((TrackingSite) site).getAlertDelayPeriod());
        }
        return stored;
    }

    /** Refused while the site has children; drops its titles, plugin and rule set associations. */
    public synchronized void delete(int siteId) {
        Site site = existing(siteId);
        if (!site.getSiteChildren().isEmpty()) {
            throw refused("Site " + site.getName() + " still has child sites");
        }
        for (Site parent : site.getSiteParents()) {
            parent.getSiteChildren().remove(site);
        }
        sites.remove(siteId);
        distTitles.values().removeIf(t -> t.getSite() == site);
        trackingTitles.removeIf(t -> t.getSite() == site || !distTitles.containsValue(t.getDistributionSiteTitle()));
        associations.remove(siteId);
        ruleSets.forEach(r -> r.getSiteIds().remove(siteId));
    }

    public synchronized void activate(int siteId) {
        existing(siteId).setActive(true);
    }

    public synchronized void inactivate(int siteId) {
        existing(siteId).setActive(false);
    }

    public synchronized void associateTrackingSites(Set<Integer> trackingSiteIds, int distributionSiteId) {
        Site dist = existing(distributionSiteId);
        if (dist.getType() != SiteType.DISTRIBUTION) {
            throw refused("Site " + distributionSiteId + " is not a distribution site");
        }
        for (Integer id : trackingSiteIds) {
            Site tracking = existing(id);
            if (tracking.getType() != SiteType.TRACKING) {
                throw refused("Site " + id + " is not a tracking site");
            }
            if (!dist.getSiteChildren().contains(tracking)) {
                link(dist, tracking);
            }
        }
    }

    /** The tracking site leaves the parent; its titles from that parent go with it. */
    public synchronized void dissociateTrackingSite(int trackingSiteId, int distributionSiteId) {
        Site tracking = existing(trackingSiteId);
        Site dist = existing(distributionSiteId);
        tracking.getSiteParents().remove(dist);
        dist.getSiteChildren().remove(tracking);
        trackingTitles.removeIf(t -> t.getSite() == tracking && t.getDistributionSiteTitle().getSite() == dist);
    }

    /** The tracking sites not yet under the distribution site. */
    public synchronized List<TrackingSite> getShareableTrackingSites(int distributionSiteId) {
        Site dist = existing(distributionSiteId);
        return sites.values().stream().filter(s -> s instanceof TrackingSite && !dist.getSiteChildren().contains(s))
                .map(s -> (TrackingSite) s).collect(Collectors.toList());
    }

    public synchronized boolean isSiteNameAlreadyUsed(String name) {
        return sites.values().stream().anyMatch(s -> s.getName().equalsIgnoreCase(name));
    }

    public synchronized boolean isExternalSiteIdAlreadyUsed(String externalId, SiteType type) {
        return sites.values().stream().anyMatch(s -> s.getType() == type && Objects.equals(s.getExternalId(), externalId));
    }

    /** Active distribution sites with a FAILED title. */
    public synchronized Set<Integer> getActiveDistributionSitesInError() {
        return distTitles.values().stream().filter(t -> t.getStatus() == DistributionStatus.FAILED && t.getSite().isActive())
                .map(t -> t.getSite().getId()).collect(Collectors.toSet());
    }

    /** "parentId_siteId" of active tracking sites with a FAILED title distributed by that parent. */
    public synchronized Set<String> getActiveTrackingSitesInError() {
        return trackingTitles.stream().filter(t -> t.getStatus() == TrackingStatus.FAILED && t.getSite().isActive())
                .map(t -> t.getDistributionSiteTitle().getSite().getId() + "_" + t.getSite().getId())
                .collect(Collectors.toSet());
    }

    public synchronized Collection<TemplateInfo> getDistributionTemplatesInfo() {
        return new ArrayList<>(templates.values());
    }

    public synchronized Set<String> getDistributionTemplateNames() {
        return new LinkedHashSet<>(templates.keySet());
    }

    public synchronized DistributionSiteTitle getDistributionSiteTitle(Long titleId) {
        return distTitles.get(titleId);
    }

    public synchronized TrackingSiteTitle getTrackingSiteTitle(Long titleId, int trackingSiteId) {
        return trackingTitles.stream().filter(t -> t.getSite().getId() == trackingSiteId
                && t.getDistributionSiteTitle().getId() == titleId).findFirst().orElse(null);
    }

    public synchronized List<DistributionSiteTitle> getDistributionSiteTitles(int distributionSiteId) {
        return distTitles.values().stream().filter(t -> t.getSite().getId() == distributionSiteId)
                .collect(Collectors.toList());
    }

    /** The titles the tracking site follows that the distribution site distributed. */
    public synchronized List<TrackingSiteTitle> getTrackingSiteTitles(int trackingSiteId, int distributionSiteId) {
        return trackingTitles.stream().filter(t -> t.getSite().getId() == trackingSiteId
                && t.getDistributionSiteTitle().getSite().getId() == distributionSiteId).collect(Collectors.toList());
    }

    public synchronized void deleteTitle(Long titleId) {
        DistributionSiteTitle title = distTitles.remove(titleId);
        trackingTitles.removeIf(t -> t.getDistributionSiteTitle() == title);
    }

    public synchronized void deleteTrackingSiteTitle(Long titleId, int trackingSiteId) {
        TrackingSiteTitle title = getTrackingSiteTitle(titleId, trackingSiteId);
        trackingTitles.remove(title);
    }

    /** Puts each title of the (active) site in progress; titles not at the site fail. */
    public synchronized List<Long> distributeImmediately(int siteId, List<Long> titleIds) {
        Site site = existing(siteId);
        List<Long> failed = new ArrayList<>();
        for (Long id : titleIds) {
            DistributionSiteTitle title = distTitles.get(id);
            if (title == null || title.getSite() != site || !site.isActive()) {
                failed.add(id);
            } else {
                title.setStatus(DistributionStatus.IN_PROGRESS, new Date());
            }
        }
        return failed;
    }

    /** Site titles with one of the statuses, newest first (or by title id), one page. */
    public synchronized List<DistributionSiteTitle> getRecentDistributionActivity(List<DistributionStatus> statuses,
            int startIndex, int pageSize, boolean orderByTitleId) {
        Comparator<DistributionSiteTitle> order = orderByTitleId ? Comparator.comparing(DistributionSiteTitle::getId)
                : Comparator.comparing(DistributionSiteTitle::getUpdated).reversed();
        return page(distTitles.values().stream().filter(t -> statuses.contains(t.getStatus())).sorted(order)
                .collect(Collectors.toList()), startIndex, pageSize);
    }

    public synchronized List<DistributionSiteTitle> getDistributionSiteTitlesByMasterTitleId(long masterTitleId) {
        return distTitles.values().stream().filter(t -> t.getTitle().getOriginalId() == masterTitleId)
                .collect(Collectors.toList());
    }

    private static <T> List<T> page(List<T> all, int start, int size) {
        int from = Math.min(Math.max(start, 0), all.size());
        return new ArrayList<>(all.subList(from, Math.min(from + Math.max(size, 0), all.size())));
    }

    // ---- IStatusPluginManager ----

    /**
     * A plugin (components named as the interface's getters); as associated with a site its id is
     * "pluginId#configId" and its configuration that entry's.
     */
    private record StatusPlugin(String getId, String getName, StatusPluginType getPluginType, boolean isLoaded,
            Map<String, Map<String, String>> getMultiConfiguration, Map<String, String> getConfiguration)
            implements IStatusPlugin {
        StatusPlugin as(String fullId) {
            return new StatusPlugin(fullId, getName, getPluginType, isLoaded, getMultiConfiguration,
                    getMultiConfiguration.get(fullId.substring(fullId.indexOf('#') + 1)));
        }
    }

    public synchronized Collection<IStatusPlugin> getAllStatusPlugins() {
        return new ArrayList<>(plugins.values());
    }

    public synchronized Collection<IStatusPlugin> getPlugins(StatusPluginType type) {
        return plugins.values().stream().filter(p -> p.getPluginType() == type).collect(Collectors.toList());
    }

    public synchronized Collection<IStatusPlugin> getAssociatedPluginsForSite(int siteId) {
        return associations.getOrDefault(siteId, new EnumMap<>(StatusPluginType.class))
                .values().stream().map(this::associated).collect(Collectors.toList());
    }

    public synchronized IStatusPlugin getAssociatedPluginForSite(int siteId, StatusPluginType type) {
        Map<StatusPluginType, String> byType = associations.get(siteId);
        return byType == null || !byType.containsKey(type) ? null : associated(byType.get(type));
    }

    private IStatusPlugin associated(String fullId) {
        return plugins.get(fullId.split("#")[0]).as(fullId);
    }

    public synchronized void associate(String pluginId, StatusPluginType type, int siteId, boolean startMonitoring) {
        existing(siteId);
        Map<StatusPluginType, String> byType = associations.computeIfAbsent(siteId,
                k -> new EnumMap<>(StatusPluginType.class));
        if (pluginId.isEmpty()) {
            byType.remove(type);
            LOG.info("Site " + siteId + ": no " + type + " plugin");
            return;
        }
        byType.put(type, pluginId);
        LOG.info("Site " + siteId + ": " + type + " plugin " + pluginId + (startMonitoring ? ", monitoring started" : ""));
    }

    /** The stand-in plugins have no remote side to poll: each associated one logs its update. */
    public synchronized void updateStatusForAllPlugins(int siteId) {
        existing(siteId);
        for (IStatusPlugin plugin : getAssociatedPluginsForSite(siteId)) {
            LOG.info("Site " + siteId + ": status updated by plugin " + plugin.getId());
        }
    }

    // ---- IRuleManager ----

    public synchronized List<TreRuleSet> getRuleSetBySitePackage(int siteId, String packageName) {
        return ruleSets.stream().filter(r -> r.getSiteIds().contains(siteId) && r.getPackageName().equals(packageName))
                .collect(Collectors.toList());
    }

    /** Refused if a rule set is not associated with the site, or a job of the site's context uses it. */
    public synchronized void disassociateRuleSetsSite(List<Integer> ruleSetIds, int siteId) {
        Map<Integer, TreRuleSet> byId = ruleSets.stream().filter(r -> r.getSiteIds().contains(siteId))
                .collect(Collectors.toMap(TreRuleSet::getRuleSetId, Function.identity()));
        List<Integer> notAssociated = ruleSetIds.stream().filter(id -> !byId.containsKey(id)).collect(Collectors.toList());
        if (!notAssociated.isEmpty()) {
            throw wrapTwice(new RuleSetsNotAssocWSiteExpception(notAssociated));
        }
        Site site = sites.get(siteId);
        List<RuleSetsAssocWJobExpception.RuleSetJobsAssoc> issues = new ArrayList<RuleSetsAssocWJobExpception.RuleSetJobsAssoc>();
        for (Integer id : ruleSetIds) {
            List<String> names = site == null ? new ArrayList<>() : getJobsByContext(site.getContext().getId())
                    .stream().filter(j -> j.getRuleSetIds().contains(id)).map(Job::getName).collect(Collectors.toList());
            if (!names.isEmpty()) {
                issues.add(new RuleSetsAssocWJobExpception.RuleSetJobsAssoc(id, names));
            }
        }
        if (!issues.isEmpty()) {
            throw wrapTwice(new RuleSetsAssocWJobExpception(issues));
        }
        ruleSetIds.forEach(id -> byId.get(id).getSiteIds().remove(siteId));
    }

    private static RuntimeException wrapTwice(Exception e) {
        return new RuntimeException("Rule manager call failed", new RuntimeException(e.getMessage(), e));
    }

    // ---- IAssetSpecificationManager, ResourceManagement, ITitleTemplateProvider ----

    public synchronized Collection<Specification> getAllSpecifications() {
        return specifications.stream().map(Specification::new).collect(Collectors.toList());
    }

    public synchronized List<String> getAllLookupKeys() {
        return new ArrayList<>(lookupKeys);
    }

    public synchronized Collection<ResourceGroup> getAllResourceGroups() {
        return new ArrayList<>(groups);
    }

    public synchronized Collection<WorkflowTemplate> getTemplates() {
        return workflowTemplates.stream().map(WorkflowTemplate::new).collect(Collectors.toList());
    }

    // ---- ITitleSearchService ----

    /** A site title as the search sees it: the local title id, its status and master title. */
    private record Hit(long id, String status, long masterId) {
    }

    private List<Hit> hits(Collection<Integer> siteIds, com.tandbergtv.cms.title.search.entities.SiteType type) {
        List<Hit> hits = new ArrayList<>();
        if (type == com.tandbergtv.cms.title.search.entities.SiteType.DISTRIBUTION_SITE) {
            distTitles.values().stream().filter(t -> siteIds.contains(t.getSite().getId()))
                    .forEach(t -> hits.add(new Hit(t.getId(), t.getStatus().name(), t.getTitle().getOriginalId())));
        } else if (type == com.tandbergtv.cms.title.search.entities.SiteType.TRACKING_SITE) {
            trackingTitles.stream().filter(t -> siteIds.contains(t.getSite().getId())).forEach(t -> hits.add(new Hit(
                    t.getDistributionSiteTitle().getId(), t.getStatus().name(), t.getTitle().getOriginalId())));
        }
        return hits;
    }

    @SuppressWarnings("rawtypes")
    public synchronized List<Long> getSiteTitleIds(List searchFields, Collection<Integer> siteIds,
            com.tandbergtv.cms.title.search.entities.SiteType siteType, PagingInfo paging, TitleSortInfo sort) {
        Comparator<Hit> order = Comparator.comparingLong(Hit::id);
        if (sort.getEntityClass() == Site.class) {
            order = Comparator.<Hit, String>comparing(Hit::status).thenComparing(order);
        } else if (sort.getEntityClass() == Field.class && sort.getColumnName() != null) {
            order = Comparator.<Hit, String>comparing(h -> masters.getOrDefault(h.masterId(), new LinkedHashMap<>())
                    .getOrDefault(sort.getColumnName(), ""), SiteStore::compareValues).thenComparing(order);
        }
        if (sort.getOrder() == SortingOrder.DESCENDING) {
            order = order.reversed();
        }
        List<Long> ids = hits(siteIds, siteType).stream().sorted(order).map(Hit::id).collect(Collectors.toList());
        return page(ids, paging.getStartIndex(), paging.getMaxRecords());
    }

    /** Numbers compare as numbers, anything else as text. */
    private static int compareValues(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareToIgnoreCase(b);
        }
    }

    @SuppressWarnings("rawtypes")
    public synchronized int countSiteTitles(List searchFields, Collection<Integer> siteIds,
            com.tandbergtv.cms.title.search.entities.SiteType siteType) {
        return hits(siteIds, siteType).size();
    }
}
