/* Stand-in for the host application's own RPC service (async side). */
package com.tandbergtv.neptune.host.client;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.ArrayList;
import java.util.HashMap;

/** Async side of {@link IHostService}. */
public interface IHostServiceAsync {
    void getInfo(AsyncCallback<HashMap<String, String>> callback);

    void getUserRoles(AsyncCallback<ArrayList<String>> callback);

    void resetStore(AsyncCallback<ArrayList<String>> callback);
}
