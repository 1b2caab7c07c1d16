/*
 * Shows, inside the aggregated view tab, the local titles behind one status count. showView
 * records the site, master title, status and kind of status, which the package getters expose to
 * TitleSiteListDataProvider. The table is built asynchronously in the constructor, so a showView
 * that arrives first sets pending, and the table's initialize callback then runs the load.
 * handleGetRecordsSuccess and handleGetRecordsFailure hide the busy indicator that refresh shows.
 * The back link returns the tab to the counts of its site.
 */
package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.ericsson.cms.sites.ui.client.Anchors;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UITitleSiteList;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.History;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.BusyIndicator;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Table;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.PageFeature;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.impl.PageFeatureImpl;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.VerticalContainer;

/**
 * The local titles per site of one master title with one status, below the aggregated view's site:
 * a paged table over {@link TitleSiteListDataProvider}, with a link back to the status counts.
 */
public class TitleSiteListPanel extends VerticalContainer {
    private AggregatedViewTab tab;
    private String specificationName;
    private TitleSiteListDataProvider dataProvider;
    private Table<Long, TitleSiteItemRecord> table;
    private PageFeature pageFeature;
    private LabelWidget headerLabel = new LabelWidget();
    private LabelWidget errorMsgLabel = new LabelWidget();
    private BusyIndicator busyIndicator = new BusyIndicator();
    private SitesMessages messages = GWT.create(SitesMessages.class);
    /**
     * Set when showView comes before the table is initialized; refresh clears it, so the waiting
     * request runs once.
     */
    private boolean pending;
    private int siteId;
    private long masterTitleId;
    /**
     * True for distribution statuses, false for tracking statuses, as given to showView.
     */
    private boolean distributionStatus;
    private String statusType;

    public TitleSiteListPanel(AggregatedViewTab tab, String specificationName) {
        this.tab = tab;
        this.specificationName = specificationName;
        SitesConstants constants = GWT.create(SitesConstants.class);
        LabelWidget backLink = new LabelWidget(constants.aggregatedViewBack());
        backLink.setStyleName("table-data-link");
        backLink.addClickHandler(new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                showCounts();
            }
        });
        add(backLink);
        add(headerLabel);
        // Hidden until a load fails.
        errorMsgLabel.setVisible(false);
        add(errorMsgLabel);
        // The table's columns come from the specification, so it is built once they are known.
        dataProvider = new TitleSiteListDataProvider(this);
        dataProvider.init(new NeptuneAsyncCallback<Void>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                handleGetRecordsFailure(caught);
            }

            @Override
            public void onNeptuneSuccess(Void result) {
                table = new Table<Long, TitleSiteItemRecord>(dataProvider);
                pageFeature = new PageFeatureImpl();
                dataProvider.setParentPageFeature(pageFeature);
                table.addPageFeature(pageFeature);
                add(table);
                // Runs a showView that was made while the table was being built.
                table.initialize(new NeptuneAsyncCallback<Void>() {
                    @Override
                    public void onNeptuneFailure(Throwable caught) {
                    }

                    @Override
                    public void onNeptuneSuccess(Void result) {
                        if (pending) {
                            refresh();
                        }
                    }
                });
            }
        });
    }

    /**
     * Shows the local titles of the master title titleId having the status, below the site.
     */
    public void showView(int siteId, long titleId, boolean isDistribution, String status) {
        this.siteId = siteId;
        this.masterTitleId = titleId;
        this.distributionStatus = isDistribution;
        this.statusType = status;
        // table is null until init succeeds, and a built table may still be initializing.
        if (table != null && table.isInitialized()) {
            refresh();
        } else {
            pending = true;
        }
    }

    private void refresh() {
        pending = false;
        busyIndicator.center();
        // Every new view starts on the first page.
        pageFeature.reset();
        table.refresh();
    }

    /** Leaves the list for the status counts of the tab's site. */
    private void showCounts() {
        UISite site = tab.getUiSite();
        // Resets the tab to its site with no query parameters before showing its counts.
        tab.setSite(site, null);
        // false records the anchor without firing a history event.
        History.newItem(Anchors.getAnchor(site.getId(), site.getParentId(), tab.getName()), false);
        tab.showView(site.getId());
    }

    void handleGetRecordsSuccess(UITitleSiteList list) {
        busyIndicator.hide();
        errorMsgLabel.setVisible(false);
        // The header names the master title, the status and the result's item count, e.g. title
        // 42, status Failed, 7 items.
        headerLabel.setText(messages.aggregatedLocalTitles(String.valueOf(masterTitleId), statusType, list.getItemCount()));
        table.setVisible(true);
    }

    void handleGetRecordsFailure(Throwable caught) {
        busyIndicator.hide();
        // The table is null when the provider's init fails, which also lands here.
        if (table != null) {
            table.setVisible(false);
        }
        errorMsgLabel.setText(caught.getMessage());
        errorMsgLabel.setVisible(true);
    }

    /**
     * The aggregated view tab this list belongs to (the provider builds its title links from it).
     * Note: this stands for the tab, not for the container that holds the panel.
     */
    @Override
    public AggregatedViewTab getParent() {
        return tab;
    }

    String getSpecificationName() {
        return specificationName;
    }

    int getSiteId() {
        return siteId;
    }

    long getMasterTitleId() {
        return masterTitleId;
    }

    boolean isDistributionStatus() {
        return distributionStatus;
    }

    String getStatusType() {
        return statusType;
    }
}
