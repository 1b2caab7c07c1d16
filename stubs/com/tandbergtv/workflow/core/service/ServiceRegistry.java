/* Stand-in for the workflow service registry: the store serves every service interface it implements. */
package com.tandbergtv.workflow.core.service;

import com.ericsson.cms.sites.core.SiteStore;

public class ServiceRegistry {
    private static final ServiceRegistry DEFAULT = new ServiceRegistry();

    public static ServiceRegistry getDefault() {
        return DEFAULT;
    }

    public Object lookup(Class<?> type) {
        return SiteStore.get();
    }
}
