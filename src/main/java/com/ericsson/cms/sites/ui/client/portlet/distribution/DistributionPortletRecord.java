/*
 * Value object for one master title in the distribution portlet. The full constructor sets the
 * title id, metadata and status, and the getters only read them back.
 */
package com.ericsson.cms.sites.ui.client.portlet.distribution;

import java.util.List;

import com.ericsson.cms.sites.ui.client.entities.TitleMetadata;
import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * One master title in the distribution portlet: its id, metadata and aggregated status.
 */
public class DistributionPortletRecord implements IsSerializable {
    private long titleId;
    private List<TitleMetadata> metadata;
    private String status;

    /**
     * GWT RPC needs this empty constructor to deserialize the record; it leaves the id at 0 and
     * the other fields null.
     */
    public DistributionPortletRecord() {
    }

    public DistributionPortletRecord(long titleId, List<TitleMetadata> metadata, String status) {
        this.titleId = titleId;
        // The caller's list is stored as given, and getMetadata returns that same reference.
        this.metadata = metadata;
        this.status = status;
    }

    public long getTitleId() {
        return titleId;
    }

    public List<TitleMetadata> getMetadata() {
        return metadata;
    }

    public String getStatus() {
        return status;
    }
}
