/*
 * Base column for title site tables. Each cell is a label view whose text comes from the
 * subclass's getColumnText, and a click handler on the label passes the cell's view and record to
 * fireViewClicked.
 */
package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.ColumnBase;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.View;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.label.LabelStringView;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.label.LabelView;

public abstract class TitleSiteItemColumn extends ColumnBase<String, TitleSiteItemRecord> {

	public TitleSiteItemColumn(String identifier, String displayName) {
		super(identifier, displayName);
	}


	@Override
	public View<String> getView(TitleSiteItemRecord obj) {
		String text = getColumnText(obj);
		LabelStringView view = new LabelStringView(text);
		LabelWidget widget = view.getWidget();
		widget.addClickHandler(new RecordViewClickListener(view, this, obj));
		return view;
	}
	
	
	protected abstract String getColumnText(TitleSiteItemRecord obj);
	
	
	private void fireViewClicked(LabelView<?> source,TitleSiteItemRecord obj)
	{
		// Clicks on a cell are currently ignored.
	}
	
	
	
	/**
	 * Binds one cell's view and record so that a click can be passed on together with them.
	 */
	private class RecordViewClickListener implements ClickHandler
	{
		private LabelView<?> view;
		private TitleSiteItemRecord record;
		public RecordViewClickListener(LabelView<?> view,TitleSiteItemColumn column,TitleSiteItemRecord record) {
			this.view = view;
			this.record = record;
		}

		@Override
		public void onClick(ClickEvent event) {
			fireViewClicked(view,record);
		}
		
	}
	
 }
