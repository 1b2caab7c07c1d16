/*
 * Builds the columns of a table listing one title across sites and serves its pages. init asks the
 * specification service for a table layout, then fills the shared columns list with a Title ID
 * column, one column per specification column, and a trailing Site column, and only then reports
 * success. getRecords reads page size and number from the parent page feature, so
 * setParentPageFeature must be called first. It fetches the whole list for the panel's site,
 * master title and status filter, and cuts one page out of it on the client. Results and failures
 * go to both the table callback and the panel.
 */
package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.ericsson.cms.sites.ui.client.entities.TitleMetadata;
import com.ericsson.cms.sites.ui.client.entities.UITitleSiteList;
import com.ericsson.cms.sites.ui.client.entities.UITitleSiteListItem;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.tandbergtv.cms.portal.content.client.model.UiColumn;
import com.tandbergtv.cms.portal.content.client.model.UiTable;
import com.tandbergtv.cms.portal.content.client.rpc.SpecificationService;
import com.tandbergtv.cms.portal.content.client.rpc.SpecificationServiceAsync;
import com.tandbergtv.cms.portal.content.client.tab.list.assettable.TableColumnNameHelper;
import com.tandbergtv.neptune.widgettoolkit.client.application.ClientAuthorizationManager;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.HyperlinkWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Column;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.ColumnBase;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.DataProvider;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.PageFeature;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.View;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.label.LabelStringView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Implementation of DataProvider to table columns according to source specification
 * 
 *
 */
public class TitleSiteListDataProvider implements DataProvider<Long, TitleSiteItemRecord> 
{
	/**
	 * View
	 */
	private TitleSiteListPanel view;
	/**
	 * UiColumns
	 */
	private List<UiColumn> uiColumns;
	/**
	 * Columns
	 */
	private List<Column<?, TitleSiteItemRecord>> columns = new ArrayList<Column<?, TitleSiteItemRecord>>();
	/**
	 * Service
	 */
	private IUIAggregatedViewServiceAsync service = GWT.create(IUIAggregatedViewService.class);
	/**
	 * ParentPageFeature
	 */
	private PageFeature parentPageFeature;
	
	/**
	 * Names of the two fixed columns; columns built from the specification get names from
	 * TableColumnNameHelper instead.
	 */
	public static final String TITLE_ID_COLUMN_NAME = "titleId";
	public static final String SITE_COLUMN_NAME = "siteName";
	
	/**
	 * Prefix of the Title ID link target; the title id and the panel's detailed-view anchor follow
	 * it, joined by '&'.
	 */
	private static final String HREF_TITLE_ID = "Content.Search.Id=";
	
	private static final String CONTENT_VIEW_PERMISSION = "AssetManagement_View";
	
	
	/**
	 * Constructor
	 * @param parent
	 */
	public TitleSiteListDataProvider(TitleSiteListPanel parent) 
	{
		this.view = parent;
	}

	/**
	 * Init provider
	 */
	public void init(final AsyncCallback<Void> callback) 
	{
		SpecificationServiceAsync specService = GWT.create(SpecificationService.class);
		
		// On failure the error is passed straight to the caller and no columns are added.
		specService.getTable(UITitleSiteListItem.METADATA_TABLE_NAME, view.getSpecificationName(), new NeptuneAsyncCallback<UiTable>() 
				{
					public void onNeptuneFailure(Throwable caught) 
					{
						callback.onFailure(caught);
					}

					@Override
					public void onNeptuneSuccess(UiTable table) 
					{
						// Columns are appended in display order: Title ID first, then the
						// specification columns, then Site last.
						columns.add(prepareTitleIdColumn(TITLE_ID_COLUMN_NAME, "Title ID"));
																		
						uiColumns = table.getColumns();
						// A null column list from the specification still yields a table with just
						// the Title ID and Site columns.
						if(uiColumns != null) 
						{
							for(UiColumn uiColumn : uiColumns) 
							{
								// The name joins column name and section name; getView rebuilds a
								// name from each metadata entry's name and asset type, so a cell
								// only shows a value when both pairs produce the same string.
								final String colInternalName = TableColumnNameHelper.getColumnName(uiColumn.getName(), uiColumn.getSectionName());
								ColumnBase<String, TitleSiteItemRecord> column = new ColumnBase<String, TitleSiteItemRecord>(colInternalName, uiColumn.getDisplayName()) 
								{
									@Override
							    	public View<String> getView(TitleSiteItemRecord record) 
							    	{
										UITitleSiteListItem item = record.getTitleSiteItem();
										// Linear scan where the first matching entry wins and no
										// match gives an empty label; 10 metadata entries and 5
										// such columns cost up to 50 comparisons per row.
										for(TitleMetadata t : item.getMetadata())
										{
											String colInternalName = TableColumnNameHelper.getColumnName(t.getName(), t.getAssetType());
											if(colInternalName.equals(getName()))
											{
												return new LabelStringView(t.getValue());
											}
										}
										return new LabelStringView("");
							        }
								};
								
								// Cell style follows the specification column's data type through
								// getColumnCellStyle.
								column.setCellStyle(getColumnCellStyle(uiColumn));
								columns.add(column);
							}
						}
						
						TitleSiteItemColumn column = new TitleSiteItemColumn(SITE_COLUMN_NAME, "Site") 
						{
					    	@Override
					    	protected String getColumnText(TitleSiteItemRecord item) 
					    	{
					    		return item.getTitleSiteItem().getSiteName();
					        }
						};
					
						column.setCellStyle("nwt-TableColumnPanel-dataCell-text");
								
						columns.add(column);
						
						// Success is reported only after every column is in the list, so callers
						// can read getColumns right away.
						callback.onSuccess(null);
					}
				});
	}
	
	
	/**
	 * Prepare column with title id data
	 * @param colName
	 * @param displayName
	 * @return
	 */
	private Column<String, TitleSiteItemRecord> prepareTitleIdColumn(String colName, String displayName) 
	{
		ColumnBase<String, TitleSiteItemRecord> column = new ColumnBase<String, TitleSiteItemRecord>(colName, displayName) 
		{
	    	@Override
	    	public View<String> getView(final TitleSiteItemRecord record) 
	    	{
	    		return new View<String>()
		    	{
		    		public Widget getWidget()
		    		{
		    			String titleId = record.getTitleSiteItem().getLocalTitleId().toString();
		    			// The permission is checked each time the widget is built; users without
		    			// it get the id as plain text instead of a link.
		    			if (ClientAuthorizationManager.isAuthorized(new String[] { CONTENT_VIEW_PERMISSION })) 
		    			{
		    				String sourceAnchor = view.getParent().getAnchorForDetailedView();
			    			// For title id 42 and source anchor X the target is
			    			// "Content.Search.Id=42&X".
			    			HyperlinkWidget anchor = new HyperlinkWidget(titleId, HREF_TITLE_ID + titleId + '&' + sourceAnchor);
			    			anchor.setStyleName("table-data-link");
		    				return anchor;
		    			}
		    			else
		    			{
		    				return new LabelStringView(titleId).getWidget();
		    			}
		    		}
		    		
		    		public String getStyleName() 
		    		{
		    			// Repeats the permission check so the style matches the widget chosen in
		    			// getWidget.
		    			if (ClientAuthorizationManager.isAuthorized(new String[] { CONTENT_VIEW_PERMISSION })) 
		    			{
		    				return "table-data-link";
		    			}
		    			else
		    			{
		    				return "nwt-TableColumnPanel-dataCell-text";
		    			}

		    		}

		    		public void release() 
		    		{
		    		}
		    	};
	    	}
		};
		column.setCellStyle("nwt-TableColumnPanel-dataCell-text");
		
		return column;
	}

	/**
	 * Get column cell style name by data type
	 * @param column
	 * @return
	 */
	private String getColumnCellStyle(UiColumn column) 
	{
		// Used when the data type is null or is a type the switch does not list.
		String style = "nwt-TableColumnPanel-dataCell-general";
		if(column.getDataType() != null) 
		{
			switch(column.getDataType()) 
			{
				// BOOLEAN falls through to STRING, INTEGER to FLOAT and DATE to TIME, giving three
				// groups of styles.
				case BOOLEAN:
					
				case STRING:
					style = "nwt-TableColumnPanel-dataCell-text";
					break;

				
				case INTEGER:
							
				case FLOAT:
					style = "nwt-TableColumnPanel-dataCell-numeric";
					break;
					
				case DATE:
					
				case TIME:
					style = "nwt-TableColumnPanel-dataCell-date";
					break;
					
				default:
					break;
			}
		}
		return style;
	}

	/**
	 * Retrieve columns collection 
	 */
	public List<Column<?, TitleSiteItemRecord>> getColumns() 
	{
		return columns;
	}

	/**
	 * Unsupport method
	 */
	@Override
	public void getRecord(Long key, AsyncCallback<TitleSiteItemRecord> asyncCallback) 
	{
		// Rows are only loaded a page at a time through getRecords; a lookup by key always throws.
		throw new UnsupportedOperationException();
	}

	/**
	 * Get Title records page
	 */
	public void getRecords(final AsyncCallback<List<TitleSiteItemRecord>> asyncCallback) 
	{
		final int length = getParentPageFeature().getPageSize();
		// Page numbers start at 1: page 3 with page size 20 gives start 40. Both values are
		// captured before the call, so later page changes do not affect this response.
		final int start = ((getParentPageFeature().getPageNumber() - 1) * length);
		// The service returns the full list; paging is done locally by getPagedItems.
		service.getLocalTitleSiteList( 
				view.getSiteId(),
				view.getMasterTitleId(), 
				view.isDistributionStatus(), 
				view.getStatusType(),
				new NeptuneAsyncCallback<UITitleSiteList>()	
		{
			public void onNeptuneFailure(Throwable caught) 
			{
				// The record count is set to -1 on failure rather than left at its previous value.
				getParentPageFeature().setRecordCount(-1);
				view.handleGetRecordsFailure(caught);
			}

			@Override
			public void onNeptuneSuccess(UITitleSiteList titleSiteList) 
			{
				// The total comes from the full list, not from the page, so the page feature can
				// work out how many pages exist.
				int recCount = titleSiteList.getItemCount();
				getParentPageFeature().setRecordCount(recCount);
				
				final List<TitleSiteItemRecord> records = new ArrayList<TitleSiteItemRecord>();
				
				for (UITitleSiteListItem titleSiteItem : titleSiteList.getPagedItems(start, length))
				{
					records.add(new TitleSiteItemRecord(titleSiteItem));
				}
				
				// The table receives its rows before the panel is told about the whole list.
				asyncCallback.onSuccess(records);
				
				view.handleGetRecordsSuccess(titleSiteList);
			}
		});		
	}
	
	/**
	 * Initialize provider
	 */
	public void initialize(AsyncCallback<Void> callback) 
	{
		// Only reports success; the column setup happens in init.
		callback.onSuccess(null);
	}

	/**
	 * To Support Checkbox
	 */
	public boolean isCheckboxEnabled() 
	{
		return false;
	}

	/**
	 * To Support record count
	 */
	public boolean isRecordCountEnabled() 
	{
		// Enabled to go with the setRecordCount calls made in getRecords.
		return true;
	}

	/**
	 * Get parent page feature
	 */
	public PageFeature getParentPageFeature() 
	{
		return parentPageFeature;
	}

	/**
	 * Set parent page feature
	 */
	public void setParentPageFeature(PageFeature feature) 
	{
		// Must be set before getRecords runs, since that method reads the page size and number
		// from it.
		this.parentPageFeature = feature;
	}

}
