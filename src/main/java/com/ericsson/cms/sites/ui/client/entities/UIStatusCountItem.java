/*
 * Maps status names to counts for one master title, and getCount turns a missing status into 0, so
 * every status has a number.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.HashMap;

/**
 * The status counts of one master title: status name to the number of local titles with it.
 */
public class UIStatusCountItem implements IsSerializable {
    private long masterTitleId;
    private HashMap<String, Integer> counts = new HashMap<String, Integer>();

    public UIStatusCountItem() {
    }

    /**
     * Keeps the given map itself; it must not be null, or getCount throws.
     */
    public UIStatusCountItem(long masterTitleId, HashMap<String, Integer> counts) {
        this.masterTitleId = masterTitleId;
        this.counts = counts;
    }

    public long getMasterTitleId() {
        return masterTitleId;
    }

    /** The number of local titles with this status, 0 when none. */
    public int getCount(String status) {
        // Example: with counts {a=3}, getCount("a") is 3 and getCount("b") finds null and returns
        // 0.
        Integer count = counts.get(status);
        return count == null ? 0 : count;
    }
}
