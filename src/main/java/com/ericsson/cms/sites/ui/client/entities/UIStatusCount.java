/*
 * Holds one page of rows plus two values that span all pages, so a client can size a pager from
 * totalCount while showing only items.size() rows, for example a total of 42 with 10 items on the
 * first page.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the aggregated view of a site: per master title, how many local titles below the site
 * have each status. {@link #getStatuses()} names the statuses found on any page, {@link #getTotalCount()}
 * counts the master titles on all pages.
 */
public class UIStatusCount implements IsSerializable {
    private int totalCount;
    private List<String> statuses = new ArrayList<String>();
    /**
     * Neither constructor sets it: it starts empty and is filled through the live list that
     * getItems returns.
     */
    private List<UIStatusCountItem> items = new ArrayList<UIStatusCountItem>();

    public UIStatusCount() {
    }

    public UIStatusCount(int totalCount, List<String> statuses) {
        this.totalCount = totalCount;
        this.statuses = statuses;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<String> getStatuses() {
        return statuses;
    }

    public List<UIStatusCountItem> getItems() {
        return items;
    }
}
