/* Stand-in for the router factory: its router hands each message to the store, which logs it. */
package com.tandbergtv.workflow.comm.routing;

import com.ericsson.cms.sites.core.SiteStore;

public class RoutingServiceFactory {
    public static RoutingServiceFactory newInstance() {
        return new RoutingServiceFactory();
    }

    public IRoutingService createRoutingService() {
        return message -> SiteStore.get().messageSent(message);
    }
}
