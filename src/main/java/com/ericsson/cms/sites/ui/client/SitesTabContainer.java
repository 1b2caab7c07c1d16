package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.aggregatedview.AggregatedViewTab;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneApplication;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.BusyIndicator;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.TabContainer;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.VerticalContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SitesTabContainer extends Composite {

    /**
     * Notifier interface. Tabs use this to notify the other tabs when the site is added, updated or deleted.
     */
    public interface SiteCRUDNotifier {

        void created(UISite site, ISiteTab caller);

        void updated(UISite site, ISiteTab caller);

        void deleted(UISite site, ISiteTab caller);
    }

    private static final String      STYLE_TABCONTAINER = "sites-tabContainer";

    private VerticalContainer        mainPanel;
    private LabelWidget              errorMessageLabel;
    private TabContainer             tabContainer;

    /**
     * Positions in this list must match the tab positions in tabContainer. Tab enabling, selection
     * and findIndexOfTab all use a list index as the tab-bar index.
     */
    private List<ISiteTab>           tabs               = new ArrayList<ISiteTab>();

    private BasicTab                 basicTab;
    private RulesTab                 rulesTab;
    private JobsTab                  jobsTab;
    private TargetedTitlesListPanel  targetedTitlesTab;
    private AggregatedViewTab        aggViewTab;

    private BusyIndicator            busyIndicator      = new BusyIndicator();

    private SiteCRUDNotifier         crudNotifier;

    private SitesTree                sitesTree;

    private NeptuneSecurity          security;

    private IUISiteServiceAsync      service            = GWT.create(IUISiteService.class);

    private SitesConstants           constants          = GWT.create(SitesConstants.class);
    private SitesMessages            messages           = GWT.create(SitesMessages.class);

    private Map<String, String>      info;

    public SitesTabContainer(SitesTree sitesTree, Map<String, String> info) {
        this.sitesTree = sitesTree;
        this.info = info;
        this.security = NeptuneApplication.getApplication().getSecurity();

        // Built before addTabs because every tab receives this notifier as it is created.
        this.crudNotifier = new SiteCRUDNotifier() {
            public void created(UISite site, ISiteTab caller) {
                setSite(site, caller);
                // Only tracking sites carry their parent id in the anchor. Other types are
                // addressed by id alone.
                if (site.getType() == UISiteType.TRACKING) {
                    // Passing false updates the history token without firing a history event, so
                    // anchorChanged is not re-entered for a change this widget already shows.
                    History.newItem(Anchors.getAnchor(site.getId(), site.getParentId()), false);
                } else {
                    History.newItem(Anchors.getAnchor(site.getId(), null), false);
                }
                sitesTree.reload(site.getId(), site.getParentId());
            }

            // After a delete no site is shown and nothing in the tree is selected.
            public void deleted(UISite site, ISiteTab caller) {
                setSite(null, caller);
                History.newItem("Sites.View", false);
                sitesTree.reload(null, null);
            }

            public void updated(UISite site, ISiteTab caller) {
                setSite(site, caller);
                sitesTree.reload(site.getId(), site.getParentId());
            }

            // Updates every tab except the one that made the change, so the caller keeps its own
            // state and its tab-enabled flag is left as is. Other tabs get null params.
            private void setSite(UISite site, ISiteTab ignoreTab) {
                for (int i = 0; i < tabs.size(); i++) {
                    ISiteTab tab = tabs.get(i);
                    if (tab != ignoreTab) {
                        boolean enabled = tab.setSite(site, null);
                        tabContainer.getTabBar().setTabEnabled(i, enabled);
                    }
                }
            }

        };

        mainPanel = new VerticalContainer();
        mainPanel.setWidth("100%");

        errorMessageLabel = new LabelWidget();
        mainPanel.add(errorMessageLabel);

        tabContainer = new TabContainer();
        mainPanel.add(tabContainer);
        tabContainer.addSelectionHandler(new SelectionHandler<Integer>() {
            public void onSelection(SelectionEvent<Integer> event) {
                // Tells exactly one tab it is selected, the one whose list index equals the
                // selected tab-bar index.
                for (int i = 0; i < tabs.size(); i++) {
                    tabs.get(i).setSelected(i == event.getSelectedItem());
                }
            }

        });
        tabContainer.addStyleName(STYLE_TABCONTAINER);

        addTabs();

        initWidget(mainPanel);
    }

    private void addTabs() {
        // Basic tab must be first
        basicTab = new BasicTab();
        basicTab.setCRUDNotifier(crudNotifier);
        tabs.add(basicTab);
        tabContainer.add(basicTab, basicTab.getDisplayName());

        // Rules tab
        rulesTab = new RulesTab();
        rulesTab.setCRUDNotifier(crudNotifier);
        tabs.add(rulesTab);
        tabContainer.add(rulesTab, rulesTab.getDisplayName());

        // Jobs Tab
        jobsTab = new JobsTab(info);
        jobsTab.setCRUDNotifier(crudNotifier);
        tabs.add(jobsTab);
        tabContainer.add(jobsTab, jobsTab.getDisplayName());

        // Targeted Titles Tab
        targetedTitlesTab = new TargetedTitlesListPanel(info);
        targetedTitlesTab.setCRUDNotifier(crudNotifier);
        tabs.add(targetedTitlesTab);
        tabContainer.add(targetedTitlesTab, targetedTitlesTab.getDisplayName());

        // Aggregated view tab
        aggViewTab = new AggregatedViewTab(info);
        aggViewTab.setCRUDNotifier(crudNotifier);
        tabs.add(aggViewTab);
        tabContainer.add(aggViewTab, aggViewTab.getDisplayName());

    }

    private int findIndexOfTab(String tabName) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).getName().equals(tabName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Send an anchor change to the sites tab container, so it can select the site to show. The anchor should be one of
     * the following:
     * 
     * 1. {@code null} or <i>empty string</i> - blank tab <br/>
     * 2. {@code ?id=<siteId>&parentSiteId=<parentSiteId>&tab=<tab>} - the site with the specified id and parent site id
     * should be selected, and the specified tab should be opened (where site id, parent site id and tab are some values)
     * <br/>
     * 3. {@code CreateLogicalSite} - prepares wizard for creating a logical site <br/>
     * 4. {@code CreateDistributionSite} - prepares wizard for creating a distribution site without parent site <br/>
     * 5. {@code CreateDistributionSite?parentSiteId=<parentId>} - prepares wizard for creating a distribution site with
     * specified parent site <br/>
     * 6. {@code CreateTrackingSite?parentSiteId=<parentId>} - prepares wizard for creating a tracking site with
     * specified parent site <br/>
     * 7. {@code AddExistingTrackingSite?parentSiteId=<parentId>} - prepares wizard for adding an existing tracking site
     * to the specified parent site
     * 
     * @param anchor
     */
    public void anchorChanged(String anchor) {
        // Only null or "" counts as blank. A whitespace-only anchor matches no branch and ends in
        // the invalid-URL alert.
        if (isBlank(anchor)) {
            // blank
            sitesTree.reload(null, null);
            reset();
            // Resolves to the private showSite(UISite, Map, int). Each tab gets a null site and
            // decides whether it stays enabled.
            showSite(null, null, 0);
        } else if (anchor.startsWith("?")) {
            // show the specified site

            if (!security.isUserInRole("Sites_View") && !security.isUserInRole("Sites_Modify")) {
                handleUnauthorizedAccess();
                return;
            }

            String paramsStr = anchor.substring(1);
            Map<String, String> params = Util.getParams(paramsStr);

            String idStr = params.get("id");
            int id = -1;
            try {
                // A missing id gives parseInt a null, which throws like a malformed one, so both
                // end in the same alert.
                id = Integer.parseInt(idStr);
            } catch (Exception e) {
                // Site id is NOT valid. report it and terminate
                Window.alert(constants.invalidSiteId());
                return;
            }

            Integer parentId = null;
            // An absent parentSiteId leaves parentId null. A present but malformed one aborts.
            if (params.containsKey("parentSiteId")) {
                String parentIdStr = params.get("parentSiteId");
                try {
                    parentId = Integer.valueOf(parentIdStr);
                } catch (Exception e) {
                    // Parent site id is NOT valid. report it and terminate
                    Window.alert(constants.invalidParentSiteId());
                    return;
                }
            }

            String tabName = params.get("tab");
            // A missing or unknown tab name gives -1 (getName().equals(null) is false), which
            // falls back to the Basic tab.
            int tabIndexToSelect = findIndexOfTab(tabName);
            if (tabIndexToSelect == -1) {
                tabIndexToSelect = 0;
            }
            showSite(id, parentId, params, tabIndexToSelect);
            sitesTree.select(id, parentId);

        } else if (anchor.equals("CreateLogicalSite")) {
            // create logical site

            if (!security.isUserInRole("Sites_Create")) {
                handleUnauthorizedAccess();
                return;
            }

            internalShowCreateLogicalSite();
            sitesTree.select(null, null);
        } else if (anchor.equals("CreateDistributionSite")) {
            // create distribution site

            if (!security.isUserInRole("Sites_Create")) {
                handleUnauthorizedAccess();
                return;
            }

            internalShowCreateDistributionSite(null);
            sitesTree.select(null, null);
        } else if (anchor.startsWith("CreateDistributionSite?parentSiteId=")) {
            // create distribution site with parent site

            if (!security.isUserInRole("Sites_Create")) {
                handleUnauthorizedAccess();
                return;
            }

            String parentSiteIdStr = anchor.substring("CreateDistributionSite?parentSiteId=".length());
            int parentSiteId = -1;
            try {
                // An empty suffix, e.g. "CreateDistributionSite?parentSiteId=", fails to parse and
                // is reported as an invalid parent id.
                parentSiteId = Integer.parseInt(parentSiteIdStr);
            } catch (Exception e) {
                // parent site id is invalid - report it and terminate
                Window.alert(constants.invalidParentSiteId());
                return;
            }
            internalShowCreateDistributionSite(parentSiteId);
            sitesTree.select(parentSiteId, null);
        } else if (anchor.startsWith("CreateTrackingSite?parentSiteId=")) {
            // create tracking site with parent site

            if (!security.isUserInRole("Sites_Create")) {
                handleUnauthorizedAccess();
                return;
            }

            String parentSiteIdStr = anchor.substring("CreateTrackingSite?parentSiteId=".length());
            int parentSiteId = -1;
            try {
                parentSiteId = Integer.parseInt(parentSiteIdStr);
            } catch (Exception e) {
                // parent site id is invalid - report it and terminate
                Window.alert(constants.invalidParentSiteId());
                return;
            }
            internalShowCreateTrackingSite(parentSiteId);
            sitesTree.select(parentSiteId, null);
        } else if (anchor.startsWith("AddExistingTrackingSite?parentSiteId=")) {
            // add existing tracking child site to a distribution site

            if (!security.isUserInRole("Sites_Create")) {
                handleUnauthorizedAccess();
                return;
            }

            String parentSiteIdStr = anchor.substring("AddExistingTrackingSite?parentSiteId=".length());

            int parentSiteId = -1;
            try {
                parentSiteId = Integer.parseInt(parentSiteIdStr);
            } catch (Exception e) {
                // parent site id is invalid - report it and terminate
                Window.alert(constants.invalidParentSiteId());
                return;
            }

            internalShowAddExistingTrackingSite(parentSiteId);
            sitesTree.select(parentSiteId, null);
        } else {
            Window.alert(constants.invalidURL());
        }
    }

    /**
     * Change the anchor without firing a history event, and show the site.
     * 
     * @see #anchorChanged(String)
     * @param siteId
     * @param parentSiteId
     */
    public void showSite(int siteId, Integer parentSiteId) {
        // The anchor is set before the async load, so it already names the site even if loading
        // fails.
        History.newItem(Anchors.getAnchor(siteId, parentSiteId), false);

        showSite(siteId, parentSiteId, null, /* tab to show */0); // index 0 = 'Basic'
    }

    /**
     * Change the anchor to {@code CreateLogicalSite} without firing a history event, and show the
     * 'Create Logical Site' wizard.
     * 
     * @see #anchorChanged(String)
     */
    public void showCreateLogicalSite() {
        // The token is the "Sites.View." prefix followed by the CreateLogicalSite anchor form
        // handled in anchorChanged.
        History.newItem("Sites.View.CreateLogicalSite", false);
        internalShowCreateLogicalSite();
    }

    /**
     * Change the anchor to {@code CreateDistributionSite&#63;parentSiteId=<parentId>} without firing a history event,
     * and show the 'Create Distribution Site' wizard.
     * 
     * @see #anchorChanged(String)
     * @param parentSiteId
     */
    public void showCreateDistributionSite(Integer parentSiteId) {
        if (parentSiteId == null) {
            History.newItem("Sites.View.CreateDistributionSite", false);
        } else {
            History.newItem("Sites.View.CreateDistributionSite?parentSiteId=" + parentSiteId, false);
        }
        internalShowCreateDistributionSite(parentSiteId);
    }

    /**
     * Change the anchor to {@code CreateTrackingSite&#63;parentSiteId=<parentId>} without firing a history event, and
     * show the 'Create Tracking Site' wizard.
     * 
     * @see #anchorChanged(String)
     * @param parentSiteId
     */
    public void showCreateTrackingSite(int parentSiteId) {
        History.newItem("Sites.View.CreateTrackingSite?parentSiteId=" + parentSiteId, false);
        internalShowCreateTrackingSite(parentSiteId);
    }

    /**
     * Change the anchor to {@code AddExistingTrackingSite&#63;parentSiteId=<parentId>} without firing a history event,
     * and show the 'Add existing tracking site' wizard.
     * 
     * @param parentSiteId
     */
    public void showAddExistingTrackingSite(int parentSiteId) {
        History.newItem("Sites.View.AddExistingTrackingSite?parentSiteId=" + parentSiteId, false);
        internalShowAddExistingTrackingSite(parentSiteId);
    }

    private void reset() {
        // Clears any earlier load error. Every entry point that changes the shown content calls
        // this first.
        errorMessageLabel.setText(null);
    }

    private void internalShowCreateLogicalSite() {
        reset();

        disableAllTabsOtherThanBasic();

        basicTab.showCreateLogicalSite();
        tabContainer.selectTab(/* 'Basic' tab */0);
    }

    private void internalShowCreateDistributionSite(Integer parentSiteId) {
        reset();

        disableAllTabsOtherThanBasic();

        basicTab.showCreateDistributionSite(parentSiteId);
        tabContainer.selectTab(/* 'Basic' tab */0);
    }

    private void internalShowCreateTrackingSite(int parentSiteId) {
        reset();

        disableAllTabsOtherThanBasic();

        basicTab.showCreateTrackingSite(parentSiteId);
        tabContainer.selectTab(/* 'Basic' tab */0);
    }

    private void internalShowAddExistingTrackingSite(final int parentSiteId) {
        reset();

        disableAllTabsOtherThanBasic();

        // On success the view switches to the parent site and the tree reloads with it selected. A
        // failure leaves the wizard on screen unchanged.
        basicTab.showAddExistingTrackingSite(parentSiteId, new AsyncCallback<Void>() {

            @Override
            public void onFailure(Throwable caught) {
                // do nothing
            }

            @Override
            public void onSuccess(Void result) {
                showSite(parentSiteId, null);
                sitesTree.reload(parentSiteId, null);
            }
        });
        tabContainer.selectTab(/* 'Basic' tab */0);
    }

    private void showSite(final int siteId, final Integer parentSiteId, final Map<String, String> params,
            final int tabToSelect) {
        reset();

        // The busy indicator is hidden in both callbacks. onUnload also hides it in case the
        // widget is removed while the request is pending.
        busyIndicator.center();
        service.get(siteId, parentSiteId, new NeptuneAsyncCallback<UISite>() {

            @Override
            public void onNeptuneFailure(Throwable caught) {
                // The error text is set before the blank view is shown. The three-argument
                // showSite does not call reset, so the message stays visible.
                errorMessageLabel.setText(messages.loadSiteFailed(siteId) + getFailureMessageSuffix(caught));
                showSite(null, null, /* tab to select */0);
                sitesTree.select(null, null);

                busyIndicator.hide();
            }

            @Override
            public void onNeptuneSuccess(UISite site) {
                showSite(site, params, tabToSelect);

                busyIndicator.hide();
            }

        });

    }

    /**
     * Each tab reports whether it applies to this site. A null site is passed through unchanged to
     * every tab.
     */
    private void showSite(UISite site, Map<String, String> params, int tabToSelect) {
        for (int i = 0; i < tabs.size(); i++) {
            boolean enabled = tabs.get(i).setSite(site, params);
            tabContainer.getTabBar().setTabEnabled(i, enabled);
        }
        // tabToSelect must be a valid index. Callers pass 0 or an index returned by
        // findIndexOfTab.
        tabContainer.selectTab(tabToSelect);
    }

    private void disableAllTabsOtherThanBasic() {
        // Starts at 1 so the Basic tab stays enabled. Its contents are set by the basicTab.show...
        // call that follows.
        for (int i = 1; i < tabs.size(); i++) {
            tabs.get(i).setSite(null, null);
            tabContainer.getTabBar().setTabEnabled(i, false);
        }
    }

    private boolean isBlank(String s) {
        return s == null || s.isEmpty();
    }

    private String getFailureMessageSuffix(Throwable caught) {
        // Yields " | " + reason label + ": " + the exception's message. A null throwable leaves
        // the part after the colon empty.
        return " | " + constants.reason() + ": " + (caught != null ? caught.getLocalizedMessage() : "");
    }

    private void handleUnauthorizedAccess() {
        Window.alert(constants.unAuthorizedAction());
    }

    @Override
    protected void onUnload() {
        // Hides the busy indicator so it does not stay on screen after this widget is removed.
        super.onUnload();

        busyIndicator.hide();
    }

}
