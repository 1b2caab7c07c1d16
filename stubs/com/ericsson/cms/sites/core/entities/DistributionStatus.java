/* Stand-in for the sites core's status of a title at a distribution site. */
package com.ericsson.cms.sites.core.entities;

public enum DistributionStatus {
    SCHEDULED, IN_PROGRESS, DISTRIBUTED, FAILED
}
