/* Stand-in for the host application's RPC servlet: one servlet dispatching GWT-RPC calls to every service. */
package com.tandbergtv.neptune.host.server;

import com.ericsson.cms.sites.ui.server.UIAggregatedViewService;
import com.ericsson.cms.sites.ui.server.UISiteService;
import com.ericsson.cms.sites.ui.server.portlet.distribution.DistributionPortletServiceImpl;
import com.google.gwt.user.client.rpc.SerializationException;
import com.google.gwt.user.server.rpc.RPC;
import com.google.gwt.user.server.rpc.RPCRequest;
import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.tandbergtv.cms.portal.content.server.SpecificationServiceImpl;
import com.tandbergtv.neptune.widgettoolkit.server.remote.NeptuneRemoteService;

import java.util.Arrays;
import java.util.List;

/** Calls the service implementing the called method's interface (all servlets share one set of services). */
public class HostRpcServlet extends RemoteServiceServlet {
    private static List<NeptuneRemoteService> services;

    /** The services the host publishes, created once. */
    public static synchronized List<NeptuneRemoteService> getServices() {
        if (services == null) {
            services = Arrays.asList(new HostServiceImpl(), new UISiteService(), new UIAggregatedViewService(),
                    new DistributionPortletServiceImpl(), new SpecificationServiceImpl());
        }
        return services;
    }

    @Override
    public String processCall(String payload) throws SerializationException {
        RPCRequest request = RPC.decodeRequest(payload, null, this);
        Class<?> api = request.getMethod().getDeclaringClass();
        NeptuneRemoteService service = getServices().stream().filter(api::isInstance).findFirst().get();
        return RPC.invokeAndEncodeResponse(service, request.getMethod(), request.getParameters(),
                request.getSerializationPolicy(), request.getFlags());
    }
}
