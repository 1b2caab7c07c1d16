/*
 * Client interface the aggregated view calls; GWT.create returns an implementation that sends each
 * call to IUIAggregatedViewService and answers through the callback.
 */
package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.ericsson.cms.sites.ui.client.entities.UIStatusCount;
import com.ericsson.cms.sites.ui.client.entities.UITitleSiteList;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * The GWT async pair of IUIAggregatedViewService: same parameters plus a trailing callback,
 * returning void.
 */
public interface IUIAggregatedViewServiceAsync {

    /**
     * distributionStatus asks for distribution statuses when true and tracking statuses when
     * false.
     */
    public void getPagedStatusCount(int siteId, int page, int numRecords,
            boolean distributionStatus,
            AsyncCallback<UIStatusCount> asyncCallback);	
	
    public void getLocalTitleSiteList(int siteId, long titleId,
    		boolean isDistribution, String status,
    		AsyncCallback<UITitleSiteList> asyncCallback);
}
