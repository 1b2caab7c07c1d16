/* Stand-in for the sites core's tracking site: follows deployment of titles distributed by its parents. */
package com.ericsson.cms.sites.core.entities;

import java.util.List;

public class TrackingSite extends Site {
    private Integer alertDelayPeriod;

    @Override
    public SiteType getType() {
        return SiteType.TRACKING;
    }

    public List<Site> getParents() {
        return getSiteParents();
    }

    public Integer getAlertDelayPeriod() {
        return alertDelayPeriod;
    }

    public void setAlertDelayPeriod(Integer alertDelayPeriod) {
        this.alertDelayPeriod = alertDelayPeriod;
    }
}
