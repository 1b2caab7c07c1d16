package com.ericsson.cms.sites.ui.client.portlet.distribution;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

/**
 * RPC service behind the distribution portlet.
 */
@RemoteServiceRelativePath("service/cms/sites/portlet/IDistributionPortletService")
public interface IDistributionPortletService extends RemoteService {

    /**
     * @return the recent distribution activity, one record per master title
     */
    DistributionPortletData getData() throws NeptuneException;
}
