/* Stand-in for the host toolkit's NeptuneSecurity: the logged-in user's roles on the client. */
package com.tandbergtv.neptune.widgettoolkit.client.security;

import java.util.HashSet;
import java.util.Set;

/** The user's roles, as the host got them from the server. */
public class NeptuneSecurity {
    private final Set<String> roles;

    public NeptuneSecurity(Set<String> roles) {
        this.roles = new HashSet<String>(roles);
    }

    public boolean isUserInRole(String role) {
        return roles.contains(role);
    }
}
