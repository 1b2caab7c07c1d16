/* Stand-in for the sites core's site manager service. */
package com.ericsson.cms.sites.core;

import com.ericsson.cms.sites.core.entities.DistributionSite;
import com.ericsson.cms.sites.core.entities.DistributionSiteTitle;
import com.ericsson.cms.sites.core.entities.DistributionStatus;
import com.ericsson.cms.sites.core.entities.LogicalSite;
import com.ericsson.cms.sites.core.entities.Site;
import com.ericsson.cms.sites.core.entities.SiteType;
import com.ericsson.cms.sites.core.entities.TrackingSite;
import com.ericsson.cms.sites.core.entities.TrackingSiteTitle;
import com.ericsson.cms.sites.distribution.TemplateInfo;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * Failures the core refuses (SiteManagementException) arrive wrapped in a RuntimeException, as from
 * a container-managed bean.
 */
public interface ISiteManager {
    List<Site> getTopLevelSites();

    Site getSite(int siteId);

    Site createLogicalSite(LogicalSite site);

    Site createDistributionSite(DistributionSite site, Integer parentId);

    Site createTrackingSite(TrackingSite site, Integer parentId);

    Site updateSiteProperties(Site site);

    void delete(int siteId);

    void activate(int siteId);

    void inactivate(int siteId);

    void associateTrackingSites(Set<Integer> trackingSiteIds, int distributionSiteId);

    void dissociateTrackingSite(int trackingSiteId, int distributionSiteId);

    List<TrackingSite> getShareableTrackingSites(int distributionSiteId);

    boolean isSiteNameAlreadyUsed(String name);

    boolean isExternalSiteIdAlreadyUsed(String externalId, SiteType type);

    Set<Integer> getActiveDistributionSitesInError();

    /** Keys "parentId_trackingSiteId". */
    Set<String> getActiveTrackingSitesInError();

    Collection<TemplateInfo> getDistributionTemplatesInfo();

    Set<String> getDistributionTemplateNames();

    DistributionSiteTitle getDistributionSiteTitle(Long titleId);

    TrackingSiteTitle getTrackingSiteTitle(Long titleId, int trackingSiteId);

    List<DistributionSiteTitle> getDistributionSiteTitles(int distributionSiteId);

    List<TrackingSiteTitle> getTrackingSiteTitles(int trackingSiteId, int distributionSiteId);

    void deleteTitle(Long titleId);

    void deleteTrackingSiteTitle(Long titleId, int trackingSiteId);

    /** Returns the ids of the titles that could not be distributed. */
    List<Long> distributeImmediately(int siteId, List<Long> titleIds);

    List<DistributionSiteTitle> getRecentDistributionActivity(List<DistributionStatus> statuses, int startIndex,
                    int pageSize, boolean orderByTitleId);

    List<DistributionSiteTitle> getDistributionSiteTitlesByMasterTitleId(long masterTitleId);
}
