/*
 * Lays out the sites tree in a 200px left column beside the site tab container, in a row 100% wide
 * and 500px high. The tree and the tab container are linked both ways: the container gets the tree
 * at construction and the tree gets the container through setDetailView, before the panel's widget
 * is initialised. Anchor changes go straight to the tab container.
 */
package com.ericsson.cms.sites.ui.client;

import com.google.gwt.user.client.ui.Composite;
import com.tandbergtv.neptune.widgettoolkit.client.menu.WidgetMenuItem;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.HorizontalContainer;

import java.util.Map;

/**
 * Sites view panel.
 */
public class SitesViewPanel extends Composite implements WidgetMenuItem.AnchorChangeListener {
    private SitesTree treeWidget;
    private SitesTabContainer sitesTabContainer;

    public SitesViewPanel(NeptuneSecurity security, Map<String, String> info) {
        HorizontalContainer mainPanel = new HorizontalContainer();
        mainPanel.setWidth("100%");
        mainPanel.setHeight("500px");

        treeWidget = new SitesTree(security);
        mainPanel.add(treeWidget);
        mainPanel.setCellHorizontalAlignment(treeWidget, HorizontalContainer.ALIGN_LEFT);
        mainPanel.setCellWidth(treeWidget, "200px");
        
        sitesTabContainer = new SitesTabContainer(treeWidget, info);
        mainPanel.add(sitesTabContainer);
        mainPanel.setCellHorizontalAlignment(sitesTabContainer, HorizontalContainer.ALIGN_LEFT);

        treeWidget.setDetailView(sitesTabContainer);
        
        initWidget(mainPanel);
    }

    @Override
    public void anchorChanged(String anchor) {
        sitesTabContainer.anchorChanged(anchor);
    }
}
