/* Stand-in for the host application's own server service: settings map and user roles. */
package com.tandbergtv.neptune.host.server;

import com.ericsson.cms.sites.core.SiteStore;
import com.ericsson.cms.sites.ui.server.util.UIPropertyReader;
import com.tandbergtv.neptune.host.client.IHostService;
import com.tandbergtv.neptune.widgettoolkit.server.remote.NeptuneRemoteService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/** Serves the plug-in's settings file as the info map and the store's user roles. */
public class HostServiceImpl implements IHostService, NeptuneRemoteService {
    public String getRelativePath() {
        return "service/host/IHostService";
    }

    public Class<?> getServiceImplementation() {
        return getClass();
    }

    public HashMap<String, String> getInfo() {
        HashMap<String, String> info = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : new UIPropertyReader().getInfo().entrySet()) {
            info.put(entry.getKey(), entry.getValue());
        }
        return info;
    }

    public ArrayList<String> getUserRoles() {
        return new ArrayList<String>(new TreeSet<String>(SiteStore.get().getUserRoles()));
    }

    public ArrayList<String> resetStore() {
        SiteStore.reset();
        return getUserRoles();
    }
}
