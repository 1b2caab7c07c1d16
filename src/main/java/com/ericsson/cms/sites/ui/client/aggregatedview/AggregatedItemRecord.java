/*
 * Wraps one UIStatusCountItem as a table row; its key, the master title id, goes into the anchor
 * when a count link is clicked, and status columns read counts through getItem.
 */
package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.ericsson.cms.sites.ui.client.entities.UIStatusCountItem;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Record;

/**
 * Table record of the aggregated view: the status counts of one master title, keyed by its id.
 */
public class AggregatedItemRecord implements Record<Long> {
    private UIStatusCountItem item;

    public AggregatedItemRecord(UIStatusCountItem item) {
        this.item = item;
    }

    @Override
    public Long getKey() {
        return item.getMasterTitleId();
    }

    public UIStatusCountItem getItem() {
        return item;
    }
}
