/*
 * Answers the aggregated-view RPC calls by gathering the titles held at one site's direct child
 * sites, each with its status there. It then either counts statuses per master title or lists the
 * matching local titles. Both public methods call getLocalTitles first, which picks distribution
 * or tracking children by a flag and throws for an unknown site id. LocalTitle is the shared
 * intermediate form. The injected site manager is the only source of sites and titles.
 */
package com.ericsson.cms.sites.ui.server;

import com.ericsson.cms.sites.core.ISiteManager;
import com.ericsson.cms.sites.core.entities.DistributionSiteTitle;
import com.ericsson.cms.sites.core.entities.Site;
import com.ericsson.cms.sites.core.entities.SiteType;
import com.ericsson.cms.sites.core.entities.TrackingSiteTitle;
import com.ericsson.cms.sites.ui.client.aggregatedview.IUIAggregatedViewService;
import com.ericsson.cms.sites.ui.client.entities.TitleMetadata;
import com.ericsson.cms.sites.ui.client.entities.UIStatusCount;
import com.ericsson.cms.sites.ui.client.entities.UIStatusCountItem;
import com.ericsson.cms.sites.ui.client.entities.UITitleSiteList;
import com.ericsson.cms.sites.ui.client.entities.UITitleSiteListItem;
import com.tandbergtv.cms.portal.ui.title.server.specification.ITitleMetadataHelper;
import com.tandbergtv.cms.portal.ui.title.server.specification.TitleMetadataHelper;
import com.tandbergtv.cms.portal.util.transaction.Transactional;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.neptune.util.InjectionUtil;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;
import com.tandbergtv.neptune.widgettoolkit.server.NeptuneAuthorizationManager;
import com.tandbergtv.neptune.widgettoolkit.server.remote.NeptuneRemoteService;
import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Server side of the aggregated view: the statuses of the local titles below a site, counted per
 * master title. Below a logical site these are the distribution statuses of its distribution sites'
 * titles; below a distribution site, the statuses of its tracking sites' titles.
 */
public class UIAggregatedViewService implements IUIAggregatedViewService, NeptuneRemoteService {
    /**
     * Injected when the service instance is created; every site and title lookup below goes
     * through it.
     */
    private ISiteManager siteManager = InjectionUtil.injectInstance("cms/SiteManager/local", ISiteManager.class);

    /** A local title at a child site, with its status there. */
    private static class LocalTitle {
        final Site site;
        final Title title;
        final String status;

        /**
         * The status is kept as its text, so the counting and the equals match in
         * getLocalTitleSiteList work on strings whatever type the site title reports.
         */
        LocalTitle(Site site, Title title, Object status) {
            this.site = site;
            this.title = title;
            this.status = status.toString();
        }
    }

    @Override
    public String getRelativePath() {
        return "service/sites/IUIAgggregatedViewService";
    }

    @Override
    public Class<?> getServiceImplementation() {
        return getClass();
    }

    /**
     * One page (page counts from 1) of master titles, ordered by id, with their status counts.
     */
    @Override
    @Transactional
    public UIStatusCount getPagedStatusCount(int siteId, int page, int numRecords, boolean distributionStatus)
            throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        // The TreeMap is keyed by master title id (the title's original id), which keeps master
        // titles in ascending id order; the paging below relies on that order. Each value counts
        // local titles per status.
        Map<Long, HashMap<String, Integer>> counts = new TreeMap<Long, HashMap<String, Integer>>();
        // Collects every distinct status seen across all master titles, sorted, not just those on
        // the returned page.
        TreeSet<String> statuses = new TreeSet<String>();
        for (LocalTitle t : getLocalTitles(siteId, distributionStatus)) {
            statuses.add(t.status);
            HashMap<String, Integer> titleCounts = counts.get(t.title.getOriginalId());
            if (titleCounts == null) {
                titleCounts = new HashMap<String, Integer>();
                counts.put(t.title.getOriginalId(), titleCounts);
            }
            Integer count = titleCounts.get(t.status);
            titleCounts.put(t.status, count == null ? 1 : count + 1);
        }
        // The total passed here is the number of distinct master titles before paging.
        UIStatusCount statusCount = new UIStatusCount(counts.size(), new ArrayList<String>(statuses));
        List<Long> ids = new ArrayList<Long>(counts.keySet());
        // Page 0 or below is treated as page 1, and the start is clamped to the list size. With 25
        // master titles, page 3 and numRecords 10 give from 20 and the sublist of indices 20 to
        // 24, while page 4 gives an empty page.
        int from = Math.min(Math.max(page - 1, 0) * numRecords, ids.size());
        for (Long id : ids.subList(from, Math.min(from + numRecords, ids.size()))) {
            statusCount.getItems().add(new UIStatusCountItem(id, counts.get(id)));
        }
        return statusCount;
    }

    /**
     * The local titles of one master title having one status, each with its site's name and metadata.
     */
    @Override
    @Transactional
    public UITitleSiteList getLocalTitleSiteList(int siteId, long titleId, boolean isDistribution, String status)
            throws NeptuneException {
        NeptuneAuthorizationManager.isAuthorized("Sites_View");
        UITitleSiteList list = new UITitleSiteList();
        ITitleMetadataHelper metadataHelper = new TitleMetadataHelper();
        for (LocalTitle t : getLocalTitles(siteId, isDistribution)) {
            // Local titles are matched by their master title's id and by exact status text; a null
            // status never matches.
            if (t.title.getOriginalId() == titleId && t.status.equals(status)) {
                List<TitleMetadata> metadata = new ArrayList<TitleMetadata>();
                // Metadata comes from the table named by UITitleSiteListItem.METADATA_TABLE_NAME;
                // a field without a parent asset gets an empty asset type.
                for (Field f : metadataHelper.getMetadataByTitle(t.title, UITitleSiteListItem.METADATA_TABLE_NAME, null)) {
                    metadata.add(new TitleMetadata(f.getTtvXPath(), f.getValue(),
                            f.getParentAsset() != null ? f.getParentAsset().getAssetType() : ""));
                }
                // The item carries the local title's own id, not the master id it was matched on.
                list.addItem(new UITitleSiteListItem(t.title.getId(), t.site.getName(), metadata));
            }
        }
        return list;
    }

    /**
     * The titles of the site's distribution children (distribution statuses) or of its tracking
     * children (tracking statuses).
     */
    private List<LocalTitle> getLocalTitles(int siteId, boolean distribution) throws NeptuneException {
        Site site = siteManager.getSite(siteId);
        if (site == null) {
            throw new NeptuneException("No site found for id: " + siteId);
        }
        List<LocalTitle> titles = new ArrayList<LocalTitle>();
        // Only direct children are walked. A child whose type differs from the one the flag
        // selects is skipped.
        for (Site child : site.getSiteChildren()) {
            if (distribution && child.getType() == SiteType.DISTRIBUTION) {
                for (DistributionSiteTitle t : siteManager.getDistributionSiteTitles(child.getId())) {
                    titles.add(new LocalTitle(child, t.getTitle(), t.getStatus()));
                }
            } else if (!distribution && child.getType() == SiteType.TRACKING) {
                // Tracking titles are looked up with both the child's id and this site's id.
                for (TrackingSiteTitle t : siteManager.getTrackingSiteTitles(child.getId(), siteId)) {
                    titles.add(new LocalTitle(child, t.getTitle(), t.getStatus()));
                }
            }
        }
        return titles;
    }
}
