/* Stand-in for the title search's site kinds. */
package com.tandbergtv.cms.title.search.entities;

public enum SiteType {
    DISTRIBUTION_SITE, TRACKING_SITE
}
