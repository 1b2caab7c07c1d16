/* Stand-in for the host toolkit's server-side authorization check against the logged-in user's roles. */
package com.tandbergtv.neptune.widgettoolkit.server;

import com.ericsson.cms.sites.core.SiteStore;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

import java.util.Set;

/** Refuses a call unless the stand-in user (roles from the store) holds every role named. */
public class NeptuneAuthorizationManager {
    public static void isAuthorized(String... roles) throws NeptuneException {
        Set<String> userRoles = SiteStore.get().getUserRoles();
        for (String role : roles) {
            if (!userRoles.contains(role)) {
                throw new NeptuneException("Not authorized: role " + role + " is required");
            }
        }
    }
}
