/* Stand-in for the host toolkit's ClientAuthorizationManager: client-side role check of the current user. */
package com.tandbergtv.neptune.widgettoolkit.client.application;

/** Checks the application user's roles. */
public class ClientAuthorizationManager {
    /** True when the user holds every role named. */
    public static boolean isAuthorized(String[] roles) {
        for (String role : roles) {
            if (!NeptuneApplication.getApplication().getSecurity().isUserInRole(role)) {
                return false;
            }
        }
        return true;
    }
}
