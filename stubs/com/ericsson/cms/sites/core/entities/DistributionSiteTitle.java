/* Stand-in for the sites core's local title at a distribution site, with its distribution status. */
package com.ericsson.cms.sites.core.entities;

import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.util.Date;

public class DistributionSiteTitle {
    private final DistributionSite site;
    private final Title title;
    private DistributionStatus status;
    private Date updated;

    public DistributionSiteTitle(DistributionSite site, Title title, DistributionStatus status, Date updated) {
        this.site = site;
        this.title = title;
        this.status = status;
        this.updated = updated;
    }

    /** The id of the local title, which is also this site title's id. */
    public long getId() {
        return title.getId();
    }

    public DistributionSite getSite() {
        return site;
    }

    public Title getTitle() {
        return title;
    }

    public DistributionStatus getStatus() {
        return status;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setStatus(DistributionStatus status, Date updated) {
        this.status = status;
        this.updated = updated;
    }
}
