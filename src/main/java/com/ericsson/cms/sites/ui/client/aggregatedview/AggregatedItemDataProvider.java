/*
 * Feeds the aggregated view's table from the aggregated view service, page by page, building its
 * columns as pages arrive. init adds only the title id column; each successful getRecords replaces
 * all later columns with one per status of that page, then hands the records to the table and the
 * result to the tab. The tab supplies the site, shows the busy indicator and handles results and
 * failures. setParentPageFeature must be called before the first load because getRecords reads the
 * page number and size from it. A count above 0 links to the local titles of that title and
 * status.
 */
package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.entities.UIStatusCount;
import com.ericsson.cms.sites.ui.client.entities.UIStatusCountItem;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Column;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.ColumnBase;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.DataProvider;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.PageFeature;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.View;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.label.LabelStringView;

import java.util.ArrayList;
import java.util.List;

/**
 * Data provider of the aggregated view's table: one row per master title with its id and one count
 * per status. Below a logical site the counts are of distribution statuses, below a distribution
 * site of tracking statuses. The status columns follow the statuses of the last fetched page.
 */
public class AggregatedItemDataProvider implements DataProvider<Long, AggregatedItemRecord> {
    /**
     * Added to count cells above 0 so they show as links.
     */
    private static final String LINK_STYLE = "table-data-link";
    private AggregatedViewTab tab;
    private IUIAggregatedViewServiceAsync service = GWT.create(IUIAggregatedViewService.class);
    private SitesConstants constants = GWT.create(SitesConstants.class);
    private List<Column<?, AggregatedItemRecord>> columns = new ArrayList<Column<?, AggregatedItemRecord>>();
    private PageFeature parentPageFeature;

    public AggregatedItemDataProvider(AggregatedViewTab tab) {
        this.tab = tab;
    }

    /**
     * Builds the master title column; the status columns are added per fetched page.
     */
    public void init(AsyncCallback<Void> callback) {
        // Must stay at index 0: getRecords keeps this column and replaces all others.
        columns.add(new ColumnBase<String, AggregatedItemRecord>("titleId", constants.aggregatedViewTitleColumn()) {
            @Override
            public View<String> getView(AggregatedItemRecord record) {
                return new LabelStringView(String.valueOf(record.getKey()));
            }
        });
        callback.onSuccess(null);
    }

    public void setParentPageFeature(PageFeature feature) {
        this.parentPageFeature = feature;
    }

    @Override
    public List<Column<?, AggregatedItemRecord>> getColumns() {
        return columns;
    }

    @Override
    public void getRecord(Long key, AsyncCallback<AggregatedItemRecord> callback) {
        throw new UnsupportedOperationException();
    }

    /**
     * Fetches the current page of counts of the tab's site and hands it to the tab.
     */
    @Override
    public void getRecords(final AsyncCallback<List<AggregatedItemRecord>> callback) {
        // Logical sites ask for distribution statuses; every other site type asks for tracking
        // statuses.
        final boolean distribution = tab.getUiSite().getType() == UISiteType.LOGICAL;
        tab.showBusyIndicator();
        // The page number goes to the server as the feature holds it, not turned into a start
        // index.
        service.getPagedStatusCount(tab.getSiteId(), parentPageFeature.getPageNumber(),
                parentPageFeature.getPageSize(), distribution, new NeptuneAsyncCallback<UIStatusCount>() {
                    @Override
                    public void onNeptuneFailure(Throwable caught) {
                        // On failure only the tab is told; the table's callback is not called.
                        parentPageFeature.setRecordCount(-1);
                        tab.handleGetRecordsFailure(caught);
                    }

                    @Override
                    public void onNeptuneSuccess(UIStatusCount result) {
                        parentPageFeature.setRecordCount(result.getTotalCount());
                        // keep the title column, then one column per status
                        columns.subList(1, columns.size()).clear();
                        // Example: after a page with statuses A, B and C, a page with A and D
                        // leaves the columns titleId, A, D; subList(1, size) needs init's column
                        // in place, or it throws.
                        for (String status : result.getStatuses()) {
                            columns.add(createStatusColumn(status, distribution));
                        }
                        List<AggregatedItemRecord> records = new ArrayList<AggregatedItemRecord>();
                        for (UIStatusCountItem item : result.getItems()) {
                            records.add(new AggregatedItemRecord(item));
                        }
                        // Columns are rebuilt before the records reach the table, so the rows show
                        // with this page's statuses.
                        callback.onSuccess(records);
                        tab.handleGetRecordsSuccess(result);
                    }
                });
    }

    /**
     * A column of the counts of one status; a count above 0 is a link to the local titles.
     */
    private Column<String, AggregatedItemRecord> createStatusColumn(final String status, final boolean distribution) {
        ColumnBase<String, AggregatedItemRecord> column = new ColumnBase<String, AggregatedItemRecord>(status, status) {
            @Override
            public View<String> getView(final AggregatedItemRecord record) {
                // Reads the row's count for the status this column was built for.
                int count = record.getItem().getCount(status);
                LabelStringView view = new LabelStringView(String.valueOf(count));
                // Only counts above 0 get the link style and a click handler.
                if (count > 0) {
                    LabelWidget link = view.getWidget();
                    link.addStyleName(LINK_STYLE);
                    link.addClickHandler(new ClickHandler() {
                        @Override
                        public void onClick(ClickEvent event) {
                            // The anchor parameters are set before the history item is built from
                            // them; false keeps GWT from firing a history event, so the tab
                            // switches views itself.
                            tab.setAnchorParams(record.getKey(), distribution, status);
                            History.newItem(tab.getAnchorForDetailedView(), false);
                            tab.showLocalTitleSiteView();
                        }
                    });
                }
                return view;
            }
        };
        // Counts use the numeric cell style, unlike the title column.
        column.setCellStyle("nwt-TableColumnPanel-dataCell-numeric");
        return column;
    }

    @Override
    public void initialize(AsyncCallback<Void> callback) {
        callback.onSuccess(null);
    }

    @Override
    public boolean isCheckboxEnabled() {
        // Rows cannot be checked; this table offers no row selection.
        return false;
    }

    @Override
    public boolean isRecordCountEnabled() {
        return true;
    }
}
