/* Stand-in for the sites core's status of a distributed title at a tracking site. */
package com.ericsson.cms.sites.core.entities;

public enum TrackingStatus {
    IN_PROGRESS, DEPLOYED, FAILED
}
