/* Stand-in for the sites core's distribution start options. */
package com.ericsson.cms.sites.core.entities;

public enum DistributionOption {
    IMMEDIATE, TIMED, MANUAL
}
