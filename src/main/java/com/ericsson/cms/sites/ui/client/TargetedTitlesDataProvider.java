/*
 * Feeds the targeted titles table of TargetedTitlesListPanel. init asks the specification service
 * for the metadata table and builds the columns once. Each getRecords turns the table's page and
 * sort features into a UiTargetedTitlesRequest to the site service. The panel must call init and
 * then setParentPageFeature before the table first asks for records, because getRecords reads the
 * page feature. Each result goes to the table's callback and then to the panel, which hides its
 * busy indicator and shows any failure.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.entities.TitleMetadata;
import com.ericsson.cms.sites.ui.client.entities.UISiteTitleStatusData;
import com.ericsson.cms.sites.ui.client.entities.UISiteTitleStatusRecord;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.tandbergtv.cms.portal.content.client.model.UiColumn;
import com.tandbergtv.cms.portal.content.client.model.UiTable;
import com.tandbergtv.cms.portal.content.client.rpc.SpecificationService;
import com.tandbergtv.cms.portal.content.client.rpc.SpecificationServiceAsync;
import com.tandbergtv.cms.portal.content.client.tab.list.assettable.TableColumnNameHelper;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Column;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.ColumnBase;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.DataProvider;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Record;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.PageFeature;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.SortFeature;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.View;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.label.LabelStringView;

import java.util.ArrayList;
import java.util.List;

/**
 * Columns and pages of a site's targeted titles: title id, status and the metadata columns of the
 * specification's site title table. The page and the sort come from the table's features.
 */
public class TargetedTitlesDataProvider implements DataProvider<Long, TargetedTitlesDataProvider.TitleRecord> {

	/** The metadata table whose fields the server sends with each title. */
	static final String METADATA_TABLE_NAME = "site.title.Metadata";
	/**
	 * These are the keys the sort feature reports; titleId is also the initial sort column.
	 */
	static final String TITLE_ID_COLUMN_NAME = "titleId";
	static final String STATUS_COLUMN_NAME = "status";

	/** A row: one site title, keyed by its id. */
	public static class TitleRecord implements Record<Long> {
		/**
		 * The server row every column reads; its key is the title id, so the table's selected keys
		 * are title ids.
		 */
		private final UISiteTitleStatusRecord title;

		TitleRecord(UISiteTitleStatusRecord title) {
			this.title = title;
		}

		public Long getKey() {
			return title.getTitleId();
		}
	}

	/** A sortable text column with what the request needs to sort by it. */
	private abstract static class TitleColumn extends ColumnBase<String, TitleRecord> {
		/**
		 * sortName is the field sent to the server and can differ from the column name, e.g. the
		 * title id column sorts by "id"; assetType is set only for metadata columns.
		 */
		private final String sortName;
		private final UiSortColumnType sortType;
		private final String assetType;

		TitleColumn(String name, String displayName, String sortName, UiSortColumnType sortType, String assetType) {
			super(name, displayName);
			this.sortName = sortName;
			this.sortType = sortType;
			this.assetType = assetType;
			// Every column is sortable; getRecords finds the sorted column by matching its name.
			setSortable(true);
			setCellStyle("nwt-TableColumnPanel-dataCell-text");
		}

		abstract String getText(UISiteTitleStatusRecord title);

		/**
		 * Each cell is a plain label of the text the subclass derives from the wrapped server
		 * record.
		 */
		public View<String> getView(TitleRecord record) {
			return new LabelStringView(getText(record.title));
		}
	}

	private final TargetedTitlesListPanel view;
	private final List<Column<?, TitleRecord>> columns = new ArrayList<Column<?, TitleRecord>>();
	/**
	 * Sorts by title id ascending until the user picks another column.
	 */
	private final SortFeature sortFeature = new SortFeature(TITLE_ID_COLUMN_NAME, true);
	/**
	 * Set by the panel after init; getRecords reads it, so it must be set before the first page
	 * load.
	 */
	private PageFeature pageFeature;
	private IUISiteServiceAsync service = GWT.create(IUISiteService.class);
	private SitesConstants constants = GWT.create(SitesConstants.class);

	public TargetedTitlesDataProvider(TargetedTitlesListPanel view) {
		this.view = view;
	}

	/**
	 * Builds the columns: title id and status, then one per column of the specification's site title
	 * table, whose cell shows the title's metadata value of the same field and asset type.
	 */
	public void init(final AsyncCallback<Void> callback) {
		SpecificationServiceAsync specService = GWT.create(SpecificationService.class);
		specService.getTable(METADATA_TABLE_NAME, view.getSpecificationName(), new NeptuneAsyncCallback<UiTable>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				callback.onFailure(caught);
			}

			@Override
			public void onNeptuneSuccess(UiTable table) {
				// Title id and status are added first, so they precede the metadata columns, which
				// keep the specification table's order.
				columns.add(new TitleColumn(TITLE_ID_COLUMN_NAME, constants.titleIdColumn(), "id",
						UiSortColumnType.TITLE, null) {
					String getText(UISiteTitleStatusRecord title) {
						return String.valueOf(title.getTitleId());
					}
				});
				// Status sorts as a site property under its own column name.
				columns.add(new TitleColumn(STATUS_COLUMN_NAME, constants.statusColumn(), STATUS_COLUMN_NAME,
						UiSortColumnType.SITE, null) {
					String getText(UISiteTitleStatusRecord title) {
						return title.getStatus();
					}
				});
				for (UiColumn uiColumn : table.getColumns()) {
					// The combined name of field and section identifies the column; the section
					// name is also the asset type sent for sorting.
					String name = TableColumnNameHelper.getColumnName(uiColumn.getName(), uiColumn.getSectionName());
					columns.add(new TitleColumn(name, uiColumn.getDisplayName(), uiColumn.getName(),
							UiSortColumnType.METADATA, uiColumn.getSectionName()) {
						String getText(UISiteTitleStatusRecord title) {
							// Matches the metadata whose combined name of field and asset type
							// equals this column's name, so one field under two asset types fills
							// two columns; with no match the cell is empty.
							for (TitleMetadata t : title.getMetadata()) {
								if (TableColumnNameHelper.getColumnName(t.getName(), t.getAssetType()).equals(getName())) {
									return t.getValue();
								}
							}
							return "";
						}
					});
				}
				// Reached only after every column is added, so the panel builds its table with the
				// full list.
				callback.onSuccess(null);
			}
		});
	}

	public List<Column<?, TitleRecord>> getColumns() {
		return columns;
	}

	/** Records are only fetched as pages. */
	public void getRecord(Long key, AsyncCallback<TitleRecord> callback) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Asks the server for the current page of the panel's site, sorted by the sort feature's column,
	 * and sets the total count on the page feature.
	 */
	public void getRecords(final AsyncCallback<List<TitleRecord>> callback) {
		UiTargetedTitlesRequest request = new UiTargetedTitlesRequest();
		request.setSiteId(view.getSiteId());
		int size = pageFeature.getPageSize();
		// Page numbers start at 1 and the start index at 0: page 3 with size 20 gives (3 - 1) * 20
		// = 40.
		request.setStartIndex((pageFeature.getPageNumber() - 1) * size);
		request.setMaxRecordCount(size);
		// If no column matches the sort name, the sort fields stay null and only the order is
		// sent.
		for (Column<?, TitleRecord> column : columns) {
			if (column.getName().equals(sortFeature.getSortColumnName())) {
				// Every column in the list is a TitleColumn, so the cast holds.
				TitleColumn sortColumn = (TitleColumn) column;
				request.setSortColumnName(sortColumn.sortName);
				request.setSortColumnType(sortColumn.sortType);
				request.setSortColumnAssetType(sortColumn.assetType);
			}
		}
		// The order goes as a constant name, the same two values the request knows.
		request.setSortOrder(sortFeature.isAscending() ? "ASCENDING" : "DESCENDING");
		service.getSiteTitleStatusData(request, new NeptuneAsyncCallback<UISiteTitleStatusData>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				pageFeature.setRecordCount(-1);
				// The table's callback fails first, then the panel hides its busy indicator and
				// shows the error.
				callback.onFailure(caught);
				view.handleGetRecordsResult(caught);
			}

			@Override
			public void onNeptuneSuccess(UISiteTitleStatusData data) {
				// The total is set before the records reach the table; the panel is told last,
				// with null meaning success.
				pageFeature.setRecordCount(data.getTotalCount());
				List<TitleRecord> records = new ArrayList<TitleRecord>();
				for (UISiteTitleStatusRecord title : data.getUiSiteTitleStatusRecords()) {
					records.add(new TitleRecord(title));
				}
				callback.onSuccess(records);
				view.handleGetRecordsResult(null);
			}
		});
	}

	public void initialize(AsyncCallback<Void> callback) {
		callback.onSuccess(null);
	}

	/**
	 * Checkboxes let the user pick titles for the panel's actions.
	 */
	public boolean isCheckboxEnabled() {
		return true;
	}

	public boolean isRecordCountEnabled() {
		return true;
	}

	/**
	 * Called by the panel once its table exists; see pageFeature.
	 */
	void setParentPageFeature(PageFeature pageFeature) {
		this.pageFeature = pageFeature;
	}

	SortFeature getSortFeature() {
		return sortFeature;
	}
}
