/* Stand-in for the sites core's distributed title as followed at one tracking site. */
package com.ericsson.cms.sites.core.entities;

import com.tandbergtv.watchpoint.pmm.entities.Title;

public class TrackingSiteTitle {
    private final DistributionSiteTitle distributionSiteTitle;
    private final TrackingSite site;
    private final TrackingStatus status;

    public TrackingSiteTitle(DistributionSiteTitle distributionSiteTitle, TrackingSite site, TrackingStatus status) {
        this.distributionSiteTitle = distributionSiteTitle;
        this.site = site;
        this.status = status;
    }

    public DistributionSiteTitle getDistributionSiteTitle() {
        return distributionSiteTitle;
    }

    public TrackingSite getSite() {
        return site;
    }

    public Title getTitle() {
        return distributionSiteTitle.getTitle();
    }

    public TrackingStatus getStatus() {
        return status;
    }
}
