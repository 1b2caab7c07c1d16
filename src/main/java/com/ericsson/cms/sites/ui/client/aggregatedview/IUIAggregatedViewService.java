/*
 * GWT RPC interface the client uses to fetch, per site, a page of status counts, and the local
 * title site list for one title, distribution flag and status.
 */
package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.ericsson.cms.sites.ui.client.entities.UIStatusCount;
import com.ericsson.cms.sites.ui.client.entities.UITitleSiteList;
import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

/**
 * The path is resolved relative to the module base URL and must match the server's servlet
 * mapping.
 */
@RemoteServiceRelativePath("service/sites/IUIAgggregatedViewService")
public interface IUIAggregatedViewService extends RemoteService {

    public UIStatusCount getPagedStatusCount(int siteId, int page, int numRecords,
            boolean distributionStatus) 
            throws NeptuneException;
    
    
    public UITitleSiteList getLocalTitleSiteList(int siteId, long titleId,
    		boolean isDistribution, String status) throws NeptuneException;
    
}
