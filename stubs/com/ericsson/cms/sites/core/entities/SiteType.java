/* Stand-in for the sites core's site types. */
package com.ericsson.cms.sites.core.entities;

public enum SiteType {
    LOGICAL, DISTRIBUTION, TRACKING
}
