/*
 * Tests the aggregated view tab of a live SitesTabContainer: the per-master-title status counts,
 * the drill-down into the site titles behind one count, the way back, and a drill-down opened
 * straight from a history anchor. The private fields of the tab and list panel are read through
 * JSNI accessors. Because every view loads asynchronously, each stage is a poll on the rendered
 * tables that runs the next stage as its callback.
 */
package com.ericsson.cms.sites.ui.client.aggregatedview;

import com.ericsson.cms.sites.ui.client.SitesTabContainer;
import com.ericsson.cms.sites.ui.client.SitesTestBase;
import com.ericsson.cms.sites.ui.client.SitesTree;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.RootPanel;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Table;

import java.util.Arrays;

/** The aggregated view of seeded logical site 1 (distribution sites 2 and 3), through SitesTabContainer. */
public class AggregatedViewTabTest extends SitesTestBase {
    /**
     * The tab value is the tab's display text, space included, exactly as anchorChanged receives
     * it.
     */
    private static final String ANCHOR = "?id=1&tab=Aggregated View";

    private native AggregatedViewTab tab(SitesTabContainer container) /*-{
        return container.@com.ericsson.cms.sites.ui.client.SitesTabContainer::aggViewTab;
    }-*/;

    private native Table<Long, ?> counts(AggregatedViewTab tab) /*-{
        return tab.@com.ericsson.cms.sites.ui.client.aggregatedview.AggregatedViewTab::tableAggregatedCounts;
    }-*/;

    private native TitleSiteListPanel list(AggregatedViewTab tab) /*-{
        return tab.@com.ericsson.cms.sites.ui.client.aggregatedview.AggregatedViewTab::localTitleSitePanel;
    }-*/;

    private native Table<Long, ?> listTable(TitleSiteListPanel panel) /*-{
        return panel.@com.ericsson.cms.sites.ui.client.aggregatedview.TitleSiteListPanel::table;
    }-*/;

    /** The shown table lists these title ids in its first column. */
    private static boolean shows(Table<Long, ?> table, String... ids) {
        // Column 0 holds the id here, since these tables have no check box column.
        return column(table, 0).equals(Arrays.asList(ids));
    }

    public void testCountsDrillDownBackAndAnchor() {
        start(() -> {
            final SitesTabContainer container = new SitesTabContainer(new SitesTree(security()), info);
            RootPanel.get().clear();
            RootPanel.get().add(container);
            final AggregatedViewTab tab = tab(container);
            container.anchorChanged(ANCHOR);
            // The counts table lists one row per master title, 1 to 7, in id order.
            poll(() -> shows(counts(tab), "1", "2", "3", "4", "5", "6", "7"), () -> {
                Table<Long, ?> counts = counts(tab);
                // Row 0 is the header, so this reads the first status column's heading.
                assertEquals("DISTRIBUTED", cell(counts, 0, 1).getInnerText());
                // master title 2 is DISTRIBUTED at both distribution sites
                assertEquals("2", cell(counts, 2, 1).getInnerText());
                // Clicking the count opens the list of site titles with master 2 and status
                // DISTRIBUTED.
                click(cell(counts, 2, 1).getFirstChildElement());
                final TitleSiteListPanel list = list(tab);
                // 102 and 202 are the site titles of master 2 at distribution sites 2 and 3.
                poll(() -> shows(listTable(list), "102", "202"), () -> {
                    // The counts table's container is hidden while the drill-down list is shown.
                    assertFalse(counts(tab).getParent().isVisible());
                    // The drill-down writes its state into the history token: the view prefix, the
                    // anchor, then the title, distribution flag and status.
                    assertEquals("Sites.View" + ANCHOR
                            + "&Aggregated.Title=2&Aggregated.Distribution=true&Aggregated.Status=DISTRIBUTED",
                            History.getToken());
                    // columns: Title ID, the four seeded metadata columns, Site
                    assertEquals("Blue Harbour", cell(listTable(list), 1, 1).getInnerText());
                    // Row 2 is title 202, and column 5 is its Site column.
                    assertEquals("Iberia Cable", cell(listTable(list), 2, 5).getInnerText());
                    // The list's first widget is clicked as the way back to the counts.
                    click(list.getWidget(0).getElement());
                    // back on the counts once they are fetched again
                    poll(() -> !list.isVisible() && tab.getWidget() == counts(tab).getParent().getParent(), () -> {
                        // a detail anchor opened on a fresh view, for another site than the counts shown
                        SitesTabContainer fresh = new SitesTabContainer(new SitesTree(security()), info);
                        RootPanel.get().add(fresh);
                        final AggregatedViewTab freshTab = tab(fresh);
                        // Distribution=false selects the tracking side, so the list shows site 3's
                        // tracking titles of master 2 that are FAILED.
                        fresh.anchorChanged("?id=3&tab=Aggregated View"
                                + "&Aggregated.Title=2&Aggregated.Distribution=false&Aggregated.Status=FAILED");
                        // The list(freshTab) != null guard keeps the poll from failing before the
                        // anchor has created the list panel.
                        poll(() -> list(freshTab) != null && list(freshTab).isVisible()
                                && freshTab.getWidget() == counts(freshTab).getParent().getParent()
                                && shows(listTable(list(freshTab)), "202"), () -> finishTest());
                    });
                });
            });
        });
    }
}
