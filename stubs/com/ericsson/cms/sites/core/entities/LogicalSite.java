/* Stand-in for the sites core's logical site: a container of other sites. */
package com.ericsson.cms.sites.core.entities;

public class LogicalSite extends Site {
    @Override
    public SiteType getType() {
        return SiteType.LOGICAL;
    }
}
