/*
 * Shows, for the selected site, either a paged table of aggregated status counts or a detail panel
 * listing local title sites for one master title, distribution flag and status. The constructor
 * builds the containers and starts the data provider's asynchronous initialization, which on
 * success creates the table, its page feature and the detail panel. setSite stores the site and
 * any anchor parameters. setSelected then records a history anchor, starts a repeating timer and
 * calls showView, which picks the detail panel when all three anchor values are set and otherwise
 * refreshes the counts table. The record handlers then swap the blank placeholder for the main
 * container.
 */
package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.ericsson.cms.sites.ui.client.Anchors;
import com.ericsson.cms.sites.ui.client.ISiteTab;
import com.ericsson.cms.sites.ui.client.SitesTabContainer;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.entities.UIStatusCount;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.Window;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.BusyIndicator;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Table;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.PageFeature;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.impl.PageFeatureImpl;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.SimpleContainer;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.VerticalContainer;

import java.util.HashMap;
import java.util.Map;

/**
 * Tab which brings the aggregated view of sites and local statuses.
 * 
 */
public class AggregatedViewTab extends SimpleContainer implements ISiteTab {
    private VerticalContainer mainContainer;
    private VerticalContainer aggViewContainer;
    private LabelWidget blankLabel = new LabelWidget("");
    private LabelWidget errorMsgLabel;
    private LabelWidget infoMsgLabel;
    private PageFeature pageFeature;
    private AggregatedItemDataProvider dataProviderAggregatedCounts;
    private Table<Long, AggregatedItemRecord> tableAggregatedCounts;
    private BusyIndicator busyIndicator = new BusyIndicator();
    private TitleSiteListPanel localTitleSitePanel;
    private UISite site;
    /**
     * Last counts delivered to handleGetRecordsSuccess; null until the first successful fetch.
     */
    private UIStatusCount statusCount = null;
    private String specificationName;
    private Timer refreshTimer;
    /**
     * Milliseconds between automatic showView calls, as computed by getRefreshPeriod.
     */
    private int refreshPeriod;

    private static final int SPACING = 2;
    private static final String STYLE_NAME = "content-TitleListsPanel";
    private static final String AGGREGATED_VIEW_PANEL_REFRESH_KEY = "site.aggregatedview.refreshTime";
    private static final int DEFAULT_AGGREGATED_VIEW_PANEL_REFRESH_TIME = 60;


	/**
	 * Holds the title, distribution and status keys below. Null means the aggregated table view,
	 * and setSite replaces it with the caller's map.
	 */
	private Map<String, String> anchorParams = null;
	private static final String TITLE_ANCHOR = "Aggregated.Title";
	private static final String DISTRIBUTION_ANCHOR = "Aggregated.Distribution";
	private static final String STATUS_ANCHOR = "Aggregated.Status";

    public AggregatedViewTab(Map<String, String> info) {
        initWidgets(info.get("ContentComponent.Specification"));
        refreshPeriod = getRefreshPeriod(info);
        // Each tick re-runs showView for the current site, so site must be set before setSelected
        // schedules the timer.
        refreshTimer = new Timer() {
            public void run() {
                showView(site.getId());
            }
        };
        // The blank label stays until a fetch result or a detail view installs mainContainer.
        setWidget(blankLabel);
    }

    private void initWidgets(String specificationName) {
        this.specificationName = specificationName;

        mainContainer = new VerticalContainer();


        aggViewContainer = new VerticalContainer();
        aggViewContainer.setSpacing(SPACING);
        aggViewContainer.setStylePrimaryName(STYLE_NAME);

        infoMsgLabel = new LabelWidget();
        infoMsgLabel.setVisible(false);
        errorMsgLabel = new LabelWidget();
        errorMsgLabel.setVisible(false);

        aggViewContainer.add(infoMsgLabel);
        aggViewContainer.add(errorMsgLabel);
        init();
    }

    private void init() {
        dataProviderAggregatedCounts = new AggregatedItemDataProvider(this);
        // The table, page feature and title site panel are built only when this asynchronous call
        // succeeds. Refreshing and showView use them, so they depend on it having completed.
        dataProviderAggregatedCounts
                .init(new NeptuneAsyncCallback<Void>() {

                    public void onNeptuneFailure(Throwable caught) {
                        Window.alert("Failed to initialize Aggregated View Data Provider. Reason: " +
                                (caught != null ? caught.getMessage() : ""));
                    }

                    @Override
                    public void onNeptuneSuccess(Void result) {
                        tableAggregatedCounts = new Table<Long, AggregatedItemRecord>(
                                dataProviderAggregatedCounts);
                        pageFeature = new PageFeatureImpl();
                        // The provider gets the same page feature the table uses, so both share
                        // one paging state.
                        dataProviderAggregatedCounts.setParentPageFeature(pageFeature);
                        tableAggregatedCounts.addPageFeature(pageFeature);
                        aggViewContainer.add(tableAggregatedCounts);
                        mainContainer.add(aggViewContainer);

                        // Let us add the Local Title Site Panel
                        localTitleSitePanel = new TitleSiteListPanel(
                                AggregatedViewTab.this, specificationName);
                        localTitleSitePanel.setVisible(false);
                        mainContainer.add(localTitleSitePanel);
                    }
                });
    }

    private int getRefreshPeriod(Map<String, String> info) {
        String refreshPeriod = info.get(AGGREGATED_VIEW_PANEL_REFRESH_KEY);
        // value is in seconds, converted to milliseconds; below the default, the default is used
        try {
            // Example: "45" is raised to 60 and returns 60000, while "120" returns 120000.
            int refresh = Integer.parseInt(refreshPeriod.trim());
            if (refresh < DEFAULT_AGGREGATED_VIEW_PANEL_REFRESH_TIME) {
                refresh = DEFAULT_AGGREGATED_VIEW_PANEL_REFRESH_TIME;
            }
            return refresh * 1000;
        } catch (Exception ex) {
            return DEFAULT_AGGREGATED_VIEW_PANEL_REFRESH_TIME * 1000;
        }
    }

    private void refreshAggregatedCountsTable() {
        // On first use the table is initialized and refreshed only if that succeeds. Later calls
        // reset the page feature before refreshing.
        if (!tableAggregatedCounts.isInitialized()) {
            tableAggregatedCounts.initialize(new NeptuneAsyncCallback<Void>() {
                public void onNeptuneFailure(Throwable caught) {
                    handleGetRecordsFailure(caught);
                }

                @Override
                public void onNeptuneSuccess(Void result) {
                    tableAggregatedCounts.refresh();
                }
            });
        } else {
            pageFeature.reset();
            tableAggregatedCounts.refresh();
        }
    }

    /**
     * invoked once record fetch operation is successful
     * 
     * @param statusCount
     */
    void handleGetRecordsSuccess(UIStatusCount statusCount) {
        this.statusCount = statusCount;
        errorMsgLabel.setVisible(false);
        busyIndicator.hide();

        // An empty item list hides the table and shows an info message instead of an empty grid.
        if (statusCount.getItems().size() == 0) {
            String message = "No Status present for this site";
            this.tableAggregatedCounts.setVisible(false);
            this.infoMsgLabel.setText(message);
            this.infoMsgLabel.setVisible(true);
        } else {
            this.infoMsgLabel.setVisible(false);
            this.tableAggregatedCounts.setVisible(true);
        }
        // Replaces the blank label that showView installs before each refresh.
        if (getWidget() != mainContainer) {
            setWidget(mainContainer);
        }
    }

    /**
     * invoked once record fetch operation has failed
     * 
     * @param caught
     */
    void handleGetRecordsFailure(Throwable caught) {
        this.tableAggregatedCounts.setVisible(false);
        this.infoMsgLabel.setVisible(false);
        busyIndicator.hide();
        // The text comes straight from the throwable, so caught must be non-null here.
        errorMsgLabel.setText(caught.getMessage());
        errorMsgLabel.setVisible(true);
        if (getWidget() != mainContainer) {
            setWidget(mainContainer);
        }
    }

    public UISite getUiSite() {
        return this.site;
    }

    /**
     * gets the UI status count object that was retrieved
     * 
     * @return
     */
    UIStatusCount getUIStatusCount() {
        return statusCount;
    }

    int getSiteId() {
        return site.getId();
    }

    String getSpecificationName() {
        return this.specificationName;
    }

    void showBusyIndicator() {
        this.busyIndicator.center();
    }

	/**
	 * Invoked to show the aggregated view
	 * @param siteId
	 */
    public void showView(int siteId) {

    	
    	String masterTitleId = null;
    	String statusType = null;
    	String isDist = null;

    	// If the anchorParams exist, we must first check where we have to navigate to
        if (anchorParams != null) {
        	
        	masterTitleId = anchorParams.get(TITLE_ANCHOR);	
        	isDist = anchorParams.get(DISTRIBUTION_ANCHOR);
        	statusType = anchorParams.get(STATUS_ANCHOR);
        }

        // Check whether we must navigate the Aggregated Table view or the Local Title Site Panel view
        
    	if (masterTitleId != null && statusType != null && isDist != null) {  
    		showLocalTitleSiteView(); // Show the local Title Site List
    	   	
        } else {
            // Blank placeholder shown while the table reloads; the record handlers put
            // mainContainer back.
            setWidget(blankLabel);
            aggViewContainer.setVisible(true);
            localTitleSitePanel.setVisible(false);
            refreshAggregatedCountsTable();
        }
    }
  
    /**
     * Sets these, when we need to show a detailed view
     * @param masterTitleId
     * @param isDistributionStatus
     * @param statusType
     */
    public void setAnchorParams(long masterTitleId, boolean isDistributionStatus, String statusType) {
        // The map is created lazily. Values are stored as strings, e.g. "42", "true" and the
        // status, and are parsed back in showLocalTitleSiteView.
        if (anchorParams == null) {
            anchorParams = new HashMap<String, String>();
        }
        
    	anchorParams.put(TITLE_ANCHOR, String.valueOf(masterTitleId));
       	anchorParams.put(DISTRIBUTION_ANCHOR, String.valueOf(isDistributionStatus));
       	anchorParams.put(STATUS_ANCHOR, statusType);
    }

    /**
     * Shows the local title site view
     * Some or the parameters might be sent by an anchor, in which case they need
     * to be translated.
     */
   
    public void showLocalTitleSiteView() {  	

    	// Needs a TITLE_ANCHOR value that parses as a long. A detail anchor opened before any
    	// counts were fetched still replaces the blank placeholder.
    	if (getWidget() != mainContainer) {
    	    setWidget(mainContainer);
    	}
    	aggViewContainer.setVisible(false);
        localTitleSitePanel.setVisible(true);
        // The strings parse back to the panel's arguments: "42" becomes 42L, "true" becomes true,
        // and any other distribution text becomes false.
        localTitleSitePanel.showView ( 
        		site.getId(),
        		Long.parseLong(anchorParams.get(TITLE_ANCHOR)), 
        		Boolean.parseBoolean(anchorParams.get(DISTRIBUTION_ANCHOR)),  
        		anchorParams.get(STATUS_ANCHOR)
        );
    }
   

    public String getAnchorForDetailedView() {      
	   	// Builds the site anchor and appends the three parameters, e.g.
	   	// &Aggregated.Title=42&Aggregated.Distribution=true&Aggregated.Status=..., so anchorParams
	   	// must be set.
	   	StringBuilder str = new StringBuilder(Anchors.getAnchor(site.getId(), site.getParentId(), getName()));
	   	str.append("&" + TITLE_ANCHOR + "=" + anchorParams.get(TITLE_ANCHOR));
	   	str.append("&" + DISTRIBUTION_ANCHOR + "=" + anchorParams.get(DISTRIBUTION_ANCHOR));
	   	str.append("&" + STATUS_ANCHOR + "=" + anchorParams.get(STATUS_ANCHOR));
	   	return str.toString();
   }

    @Override
    public String getName() {
        // This name is part of every anchor built here, so changing it changes the history
        // entries.
        return "Aggregated View";
    }

    @Override
    public String getDisplayName() {
        return "Aggregated View";
    }

    @Override
    public void setCRUDNotifier(SitesTabContainer.SiteCRUDNotifier crudNotifier) {
    }

    @Override
    public boolean setSite(UISite site, Map<String, String> params) {
        // Returns true only for a non-null, non-tracking site. The params map replaces any earlier
        // anchor values, and a null map selects the table view.
        this.site = site;
        anchorParams = params;
        if (site != null && site.getType() != UISiteType.TRACKING) {
            return true;
        }
        return false;
    }

    @Override
    public void setSelected(boolean selected) {

        if (site == null) {
            return;
        }

        // Tracking sites get no aggregated view: both panels are hidden and the placeholder is
        // shown.
        if (site.getType() == UISiteType.TRACKING) {
            this.aggViewContainer.setVisible(false);
            this.localTitleSitePanel.setVisible(false);
            setWidget(blankLabel);
            return;
        }

        // Selecting records history, starts periodic refreshes and shows the view at once;
        // deselecting stops the timer.
        if (selected) {
            addToHistory();
            refreshTimer.scheduleRepeating(refreshPeriod);
            showView(site.getId());
        } else {
            refreshTimer.cancel();
        }
    }

    /**
     * Adds the anchor of the current view to the browser history.
     */
    private void addToHistory() {
    	
    	String masterTitleId = null;
    	String statusType = null;
    	String isDist = null;

        if (anchorParams != null) {
        	masterTitleId = anchorParams.get(TITLE_ANCHOR);	
        	isDist = anchorParams.get(DISTRIBUTION_ANCHOR);    	   
        	statusType = anchorParams.get(STATUS_ANCHOR);
        }

   	
	   	if (masterTitleId != null  && isDist != null && statusType != null) { // detailed view
	            // Passing false adds the history entry without firing a value change event, so no
	            // history handler runs for it.
	            History.newItem(getAnchorForDetailedView(), false);	                
	    } else {
	            History.newItem(Anchors.getAnchor(site.getId(),site.getParentId(), getName()), false);
	    } 

    }


    @Override
    protected void onUnload() {
        super.onUnload();
        // Stops the repeating timer so it does not keep calling showView after the tab is
        // detached.
        refreshTimer.cancel();
    }

}
