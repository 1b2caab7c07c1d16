/*
 * Client-side counterpart of IDistributionPortletService: getData's result or failure arrives
 * through the callback instead of a return value.
 */
package com.ericsson.cms.sites.ui.client.portlet.distribution;

import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The GWT async pair of IDistributionPortletService.
 */
public interface IDistributionPortletServiceAsync {

    void getData(AsyncCallback<DistributionPortletData> callback);
}
