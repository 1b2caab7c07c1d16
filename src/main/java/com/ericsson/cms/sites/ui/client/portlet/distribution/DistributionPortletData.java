/*
 * Carries the distribution portlet's rows from the RPC service to the client as one serializable
 * object. Records are appended one at a time with addRecord, and the list is created lazily, so an
 * object with no records travels with a null list and getCount reports 0.
 */
package com.ericsson.cms.sites.ui.client.portlet.distribution;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The records the distribution portlet shows.
 */
public class DistributionPortletData implements IsSerializable {
    private List<DistributionPortletRecord> records;

    public DistributionPortletData() {
    }

    /**
     * @return the records, or null until the first one is added
     */
    public List<DistributionPortletRecord> getRecords() {
        return records;
    }

    public int getCount() {
        return records == null ? 0 : records.size();
    }

    public void addRecord(DistributionPortletRecord record) {
        if (records == null) {
            records = new ArrayList<DistributionPortletRecord>();
        }
        records.add(record);
    }
}
