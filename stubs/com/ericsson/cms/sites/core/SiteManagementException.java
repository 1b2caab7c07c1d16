/* Stand-in for the sites core's refusal of a site operation (name or external id used, unknown site, ...). */
package com.ericsson.cms.sites.core;

public class SiteManagementException extends Exception {
    public SiteManagementException(String message) {
        super(message);
    }
}
