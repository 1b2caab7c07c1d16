/*
 * Shows the sites as a GWT tree under one fixed root label, loads them from the site service and
 * drives a detail view from selection and a right-click menu. reload fetches the whole tree,
 * renderTree rebuilds the items, flags nodes with failing descendants through propagateError and
 * reopens the nodes that the open and close handlers recorded in openedSiteNodes, and
 * selectTreeItem then selects by id. setDetailView must be called before the user selects an item
 * or uses the menu, because the handlers call detailView without a null check. Menu entries depend
 * on the node type and the user's roles.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.bundle.SiteClientBundle;
import com.ericsson.cms.sites.ui.client.entities.UISiteTreeNode;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ContextMenuEvent;
import com.google.gwt.event.dom.client.ContextMenuHandler;
import com.google.gwt.event.logical.shared.CloseEvent;
import com.google.gwt.event.logical.shared.CloseHandler;
import com.google.gwt.event.logical.shared.OpenEvent;
import com.google.gwt.event.logical.shared.OpenHandler;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.event.logical.shared.SelectionHandler;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.ImageWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.MenuBarWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.TreeWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.BusyIndicator;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.HorizontalContainer;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.PopupContainer;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Sites tree.
 */
public class SitesTree extends TreeWidget {
    private NeptuneSecurity security;
    /**
     * Becomes true after the first successful load and is never reset, so select fetches from the
     * service only until one load has worked.
     */
    private boolean loaded;
    /**
     * Single top-level label item with no user object; every site item hangs below it, and the
     * handlers return early for it because its user object is null.
     */
    private TreeItem sitesRoot;
    /**
     * One popup reused for every right-click; showContextMenu swaps in a freshly built menu each
     * time.
     */
    private PopupContainer contextMenuContainer = new PopupContainer(true);
    /**
     * Nodes the user has expanded, kept across reloads; matching the newly loaded node objects
     * against these depends on UISiteTreeNode's equals and hashCode.
     */
    private Set<UISiteTreeNode> openedSiteNodes = new HashSet<UISiteTreeNode>();
    private SitesTabContainer detailView;
    private static final SiteClientBundle bundle = new SiteClientBundle();
    private BusyIndicator busyIndicator = new BusyIndicator();
    private IUISiteServiceAsync service = GWT.create(IUISiteService.class);
    private SitesConstants constants = GWT.create(SitesConstants.class);

    public SitesTree(NeptuneSecurity security) {
        this.security = security;

        addOpenHandler(new OpenHandler<TreeItem>() {
            @Override
            public void onOpen(OpenEvent<TreeItem> event) {
                // The root label carries no user object, so opening it changes nothing here.
                UISiteTreeNode nodeData = (UISiteTreeNode)event.getTarget().getUserObject();
                if (nodeData == null) {
                    return;
                }

                openedSiteNodes.add(nodeData);

                // render fresh tree item to refresh icon
                TreeItem openedItem = event.getTarget();
                // The widget is rebuilt with true while the item is open and with false in
                // onClose, so the icon chosen by the bundle follows the open state.
                openedItem.setWidget(SitesTreeItem.getWidget(nodeData, true));
            }
        });

        addCloseHandler(new CloseHandler<TreeItem>() {
            @Override
            public void onClose(CloseEvent<TreeItem> event) {
                UISiteTreeNode nodeData = (UISiteTreeNode)event.getTarget().getUserObject();
                if (nodeData == null) {
                    return;
                }

                openedSiteNodes.remove(nodeData);

                // render fresh tree item to refresh icon
                TreeItem closedItem = event.getTarget();
                closedItem.setWidget(SitesTreeItem.getWidget(nodeData, false));
            }
        });

        addSelectionHandler(new SelectionHandler<TreeItem>() {
            @Override
            public void onSelection(SelectionEvent<TreeItem> event) {
                TreeItem selectedItem = event.getSelectedItem();
                UISiteTreeNode nodeData = (UISiteTreeNode)selectedItem.getUserObject();
                if (nodeData == null) {
                    return;
                }

                int id = nodeData.getId();
                Integer parentId = null;
                // A tracking site is shown together with the id of its parent item's site; every
                // other type passes a null parent id.
                if (nodeData.getType() == UISiteType.TRACKING) {
                    TreeItem parentItem = selectedItem.getParentItem();
                    UISiteTreeNode parentNodeData = (UISiteTreeNode)parentItem.getUserObject();
                    parentId = parentNodeData.getId();
                }

                detailView.showSite(id, parentId);
            }
        });

        setupContextMenu();

        // The root is added after the handlers and is the tree's only top-level item, which is how
        // showContextMenu recognises it as getItem(0).
        sitesRoot = new SitesTreeItem(constants.labelSitesTreeRoot());
        addItem(sitesRoot);
    }

    public void setDetailView(SitesTabContainer detailView) {
        this.detailView = detailView;
    }

    /**
     * Shows the busy indicator and fetches the whole tree asynchronously; on success it rebuilds
     * the items and selects the requested site if one was given. The indicator is hidden in both
     * outcomes, and a failure leaves the old items and the loaded flag unchanged.
     */
    public void reload(final Integer siteIdToSelect, final Integer parentSiteIdToSelect) {
        busyIndicator.center();
        service.getSiteTree(new NeptuneAsyncCallback<List<UISiteTreeNode>>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                busyIndicator.hide();
                // A null throwable yields an empty reason instead of a NullPointerException.
                Window.alert(constants.loadingSitesFailed() + " | " + constants.reason() + ": " + (caught != null ? caught.getLocalizedMessage() : ""));
            }

            @Override
            public void onNeptuneSuccess(List<UISiteTreeNode> result) {
                loaded = true;

                renderTree(result);

                if (siteIdToSelect != null) {
                    selectTreeItem(siteIdToSelect, parentSiteIdToSelect);
                }

                busyIndicator.hide();
            }
        });
    }

    /**
     * Before the first successful load, the selection waits for the reload callback, and a null id
     * then just loads the tree. Once loaded, a null id clears the selection and any other id
     * selects at once without asking the service.
     */
    public void select(final Integer siteIdToSelect, final Integer parentSiteIdToSelect) {
        if (!loaded) {
            reload(siteIdToSelect, parentSiteIdToSelect);
        } else if (siteIdToSelect == null) {
            clearSelection();
        } else {
            selectTreeItem(siteIdToSelect, parentSiteIdToSelect);
        }
    }

    private void renderTree(List<UISiteTreeNode> treeData) {
        // Only the site items are removed; the root label stays as item 0.
        sitesRoot.removeItems();

        // The error flags are computed before any item is built, so each node already carries its
        // descendant-error flag when its widget is created.
        propagateError(treeData);
        addToTreeItem(sitesRoot, treeData);
        sitesRoot.setState(true);

        // re-open previously opened nodes
        Iterator<UISiteTreeNode> openedSiteNodeIter = openedSiteNodes.iterator();
        while (openedSiteNodeIter.hasNext()) {
            UISiteTreeNode openedSiteNode = openedSiteNodeIter.next();

            boolean foundAndHasChildren = false;
            Iterator<TreeItem> treeItemIterator = treeItemIterator();
            while (treeItemIterator.hasNext()) {
                TreeItem treeItem = treeItemIterator.next();
                if (openedSiteNode.equals(treeItem.getUserObject())) {
                    if (treeItem.getChildCount() > 0) {
                        // Passing false fires no OpenEvent, so the open item's widget is drawn
                        // here as onOpen draws it.
                        treeItem.setState(true, false);
                        treeItem.setWidget(SitesTreeItem.getWidget((UISiteTreeNode)treeItem.getUserObject(), true));
                        foundAndHasChildren = true;
                    }
                    break;
                }
            }

            if (!foundAndHasChildren) {
                // Removing through the iterator keeps the HashSet iteration valid while entries
                // are dropped.
                openedSiteNodeIter.remove();
            }
        }
    }

    /**
     * Builds items depth-first and keeps the list order, so the item layout mirrors the nested
     * node lists.
     */
    private void addToTreeItem(TreeItem parentTreeItem, List<UISiteTreeNode> treeData) {
        TreeItem treeItem;
        for (UISiteTreeNode nodeData : treeData) {
            treeItem = new SitesTreeItem(nodeData);
            parentTreeItem.addItem(treeItem);
            if (nodeData.hasChildren()) {
                addToTreeItem(treeItem, nodeData.getChildren());
            }
        }
    }

    /**
     * Works bottom-up: a leaf's descendant flag is its own error, a parent's flag is whatever its
     * children's list returns. The return value is true if any node in the list is in error itself
     * or has an error below it, and false for an empty list. For example, P with children C1 in
     * error and C2 healthy gets true; if only P were in error, P's own flag stays false but the
     * call covering P returns true to P's parent.
     */
    private boolean propagateError(List<UISiteTreeNode> treeData) {
        boolean isError = false;

        for (UISiteTreeNode nodeData : treeData) {
            if (nodeData.hasChildren()) {
                nodeData.setDescendantHasError(propagateError(nodeData.getChildren()));
            } else {
                nodeData.setDescendantHasError(nodeData.isError());
            }

            if (nodeData.isError() || nodeData.isDescendantHasError()) {
                isError = true;
            }
        }

        return isError;
    }

    private void setupContextMenu() {
        // The handler sits on the whole tree, and the browser's own context menu is suppressed so
        // only this popup appears.
        addDomHandler(new ContextMenuHandler() {
            @Override
            public void onContextMenu(ContextMenuEvent event) {
                showContextMenu();
                event.preventDefault();
                event.stopPropagation();
            }
        }, ContextMenuEvent.getType());
    }

    private void showContextMenu() {
        // The menu acts on the currently selected item, not on the item under the pointer; with
        // nothing selected no menu appears.
        TreeItem selectedItem = getSelectedItem();
        if (selectedItem == null) {
            return;
        }

        MenuBarWidget menu = new MenuBarWidget(true);
        contextMenuContainer.setWidget(menu);

        boolean hasMenuItems = false;

        // The root offers top-level creation; a distribution site made there gets a null parent
        // id.
        if (selectedItem == getItem(0)) {
            if (security.isUserInRole("Sites_Create")) {
                hasMenuItems = true;
                menu.addItem(constants.menuCreateTopLevelLogicalSite(), new Command() {
                    @Override
                    public void execute() {
                        hideContextMenu();

                        detailView.showCreateLogicalSite();
                    }
                });
                menu.addItem(constants.menuCreateTopLevelDistributionSite(), new Command() {
                    @Override
                    public void execute() {
                        hideContextMenu();

                        detailView.showCreateDistributionSite(null);
                    }
                });
            }
        } else {
            final UISiteTreeNode siteNode = (UISiteTreeNode)selectedItem.getUserObject();
            // Types without a case here add no entries, so no popup is shown for them.
            switch (siteNode.getType()) {
                case LOGICAL:
                    if (security.isUserInRole("Sites_Create")) {
                        hasMenuItems = true;
                        menu.addItem(constants.menuCreateChildDistributionSite(), new Command() {
                            @Override
                            public void execute() {
                                hideContextMenu();

                                detailView.showCreateDistributionSite(siteNode.getId());
                            }
                        });
                    }
                    break;
                case DISTRIBUTION:
                    // Both the view and the create role are needed, since both entries lead to
                    // creating or attaching tracking sites.
                    if (security.isUserInRole("Sites_View") && security.isUserInRole("Sites_Create")) {
                        hasMenuItems = true;
                        menu.addItem(constants.menuCreateChildTrackingSite(), new Command() {
                            @Override
                            public void execute() {
                                hideContextMenu();

                                detailView.showCreateTrackingSite(siteNode.getId());
                            }
                        });
                        menu.addItem(constants.menuAddExistingTrackingSite(), new Command() {
                            @Override
                            public void execute() {
                                hideContextMenu();

                                detailView.showAddExistingTrackingSite(siteNode.getId());
                            }
                        });
                    }
                    break;
                case TRACKING:
                    // Only shared tracking sites can be dissociated, and the parent id comes from
                    // the node's own parent rather than from the tree item above it.
                    if (siteNode.isShared() && security.isUserInRole("Sites_Modify")) {
                        hasMenuItems = true;
                        menu.addItem(constants.menuDissociateFromParent(), new Command() {
                            @Override
                            public void execute() {
                                hideContextMenu();

                                dissociateFromParent(siteNode.getId(), siteNode.getParent().getId());
                            }
                        });
                    }
                    break;
            }
        }

        // The popup is shown only when at least one entry was added, placed at the selected item's
        // left edge just below its widget.
        if (hasMenuItems) {
            Widget relativeWidget = (selectedItem != null) ? selectedItem.getWidget() : getItem(0).getWidget();
            contextMenuContainer.setPopupPosition(relativeWidget.getAbsoluteLeft(), relativeWidget.getAbsoluteTop() + relativeWidget.getOffsetHeight());
            contextMenuContainer.show();
        }
    }

    private void hideContextMenu() {
        contextMenuContainer.hide();
    }

    /**
     * On success the tree is reloaded with the parent distribution site selected and that site is
     * shown in the detail view; the busy indicator shown here is hidden by reload's callback,
     * which shows it again first.
     */
    private void dissociateFromParent(int trackingSiteId, final int parentDistSiteId) {
        busyIndicator.center();
        service.dissociateTrackingSite(trackingSiteId, parentDistSiteId, new NeptuneAsyncCallback<Void>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                busyIndicator.hide();
                Window.alert(constants.dissociatingTrackingSiteFailed() + " | " + constants.reason() + ": " + (caught != null ? caught.getLocalizedMessage() : ""));
            }

            @Override
            public void onNeptuneSuccess(Void result) {
                // The null parent id makes the selection take the first item with this id anywhere
                // in the tree.
                reload(parentDistSiteId, null);

                detailView.showSite(parentDistSiteId, null);
            }
        });
    }

    /**
     * With a parent id, the search is limited to the subtree of the first item carrying that
     * parent id, so the occurrence under that parent is picked instead of the first one in the
     * whole tree. If either lookup fails nothing is selected.
     */
    private void selectTreeItem(int id, Integer parentSiteId) {
        SitesTreeItem item = null;

        if (parentSiteId != null) {
            SitesTreeItem parentItem = findFirstTreeItemById(parentSiteId, sitesRoot);
            if (parentItem != null) {
                item = findFirstTreeItemById(id, parentItem);
            }
        } else {
            item = findFirstTreeItemById(id, sitesRoot);
        }

        if (item != null) {
            // Passing false fires no SelectionEvent, so the detail view is not updated by this
            // selection; callers show the site themselves.
            item.getTree().setSelectedItem(item, false);
            item.getTree().ensureSelectedItemVisible();
        }
    }

    /**
     * Depth-first pre-order search that returns the first SitesTreeItem whose node has the given
     * id. The root label never matches because its user object is null, and when searching under a
     * parent item (say id 5 under item 3), item 3 itself is checked first and skipped since 3
     * differs from 5.
     */
    private SitesTreeItem findFirstTreeItemById(int id, TreeItem root) {
        if (root == null) {
            return null;
        }

        UISiteTreeNode uiNode = (UISiteTreeNode)root.getUserObject();
        if (root instanceof SitesTreeItem && uiNode != null && id == uiNode.getId()) {
            return (SitesTreeItem)root;
        }

        if (root.getChildCount() > 0) {
            for (int i = 0; i < root.getChildCount(); i++) {
                SitesTreeItem item = findFirstTreeItemById(id, root.getChild(i));
                if (item != null) {
                    return item;
                }
            }
        }

        return null;
    }

    private void clearSelection() {
        clearSelection(sitesRoot);
    }

    /**
     * Stops at the first selected item it finds and returns true, so at most one item is
     * unselected per call; false means no selected item was found in this subtree.
     */
    private boolean clearSelection(TreeItem item) {
        if (item == null) {
            return false;
        }

        if (item.isSelected()) {
            item.setSelected(false);
            return true;
        } else {
            if (item.getChildCount() > 0) {
                boolean cleared;
                for (int i = 0; i < item.getChildCount(); i++) {
                    cleared = clearSelection(item.getChild(i));
                    if (cleared) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Tree item.
     */
    private static class SitesTreeItem extends TreeItem {
        private static final String STYLE_TREEITEM_SELECTED = "sites-treeItem-selected";
        private static final String STYLE_TREEITEM = "sites-treeItem";

        public SitesTreeItem(String text) {
            super(new LabelWidget(text));
        }

        public SitesTreeItem(UISiteTreeNode nodeData) {
            // New items start closed, so the widget is built with false, as onClose builds it.
            super(getWidget(nodeData, false));
            setUserObject(nodeData);
        }

        private static Widget getWidget(UISiteTreeNode nodeData, boolean isLocalError) {
            HorizontalContainer container = new HorizontalContainer();
            container.setSpacing(2);
            container.addStyleName(STYLE_TREEITEM);

            ImageWidget icon = getImage(nodeData, isLocalError);
            container.add(icon);
            container.add(new LabelWidget(nodeData.getName()));

            return container;
        }

        private static ImageWidget getImage(UISiteTreeNode siteNode, boolean isLocalError) {
            ImageWidget icon = new ImageWidget();
            bundle.updateSiteIcon(icon, siteNode, isLocalError);

            return icon;
        }

        /**
         * Keeps the selected style on the item's own widget in step with the selection state,
         * since the row is a custom container rather than plain text.
         */
        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);

            if (selected) {
                getWidget().addStyleName(STYLE_TREEITEM_SELECTED);
            } else {
                getWidget().removeStyleName(STYLE_TREEITEM_SELECTED);
            }
        }
    }
}
