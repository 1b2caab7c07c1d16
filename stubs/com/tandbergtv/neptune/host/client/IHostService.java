/* Stand-in for the host application's own RPC service: the settings map and the logged-in user's roles. */
package com.tandbergtv.neptune.host.client;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;

import java.util.ArrayList;
import java.util.HashMap;

/** What the host loads before it starts the components. */
@RemoteServiceRelativePath("service/host/IHostService")
public interface IHostService extends RemoteService {
    /** The info map handed to each component's init (the plug-in's settings file). */
    HashMap<String, String> getInfo();

    /** The stand-in user's roles. */
    ArrayList<String> getUserRoles();

    /** Reloads the store from its data file and returns the user's roles (tests start from here). */
    ArrayList<String> resetStore();
}
