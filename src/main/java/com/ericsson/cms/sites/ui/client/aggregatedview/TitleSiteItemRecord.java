package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.ericsson.cms.sites.ui.client.entities.UITitleSiteListItem;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Record;

/**
 * Table record wrapping a title site list item, keyed by its local title id.
 *
 */
public class TitleSiteItemRecord implements Record<Long> {

	private UITitleSiteListItem titleSiteItem;


    public TitleSiteItemRecord(UITitleSiteListItem titleSiteItem) {
            this.titleSiteItem = titleSiteItem;
    }

	@Override
	public Long getKey() {
		return this.titleSiteItem.getLocalTitleId();
	}
	
	
	public UITitleSiteListItem getTitleSiteItem() {
		return this.titleSiteItem;
	}

}
