/* Stand-in for the monitoring part's status plugin types. */
package com.ericsson.cms.sites.monitoring.plugins;

public enum StatusPluginType {
    DISTRIBUTION_STATUS, DEPLOYMENT_STATUS
}
