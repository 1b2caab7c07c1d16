/*
 * Whole result list held on the client, with getPagedItems cutting one page out of it as a new
 * list.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * The local titles of one master title with one status, under a site; the client pages through it.
 */
public class UITitleSiteList implements IsSerializable {
    private ArrayList<UITitleSiteListItem> items = new ArrayList<UITitleSiteListItem>();

    public void addItem(UITitleSiteListItem item) {
        items.add(item);
    }

    public int getItemCount() {
        return items.size();
    }

    /** The items from start, at most length of them; empty past the end. */
    public List<UITitleSiteListItem> getPagedItems(int start, int length) {
        // Start is clamped to 0..size and the end to size: with 25 items, start 20 and length 10
        // give items 20 to 24, and start 30 gives an empty list.
        int from = Math.min(Math.max(start, 0), items.size());
        return new ArrayList<UITitleSiteListItem>(items.subList(from, Math.min(from + length, items.size())));
    }
}
