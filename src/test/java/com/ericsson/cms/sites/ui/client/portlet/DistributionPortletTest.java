/*
 * Builds SitesComponent as the host would, takes its first portlet, mounts it and calls onShow,
 * then checks the recent activity table once the asynchronous fetch has filled it. The rows are
 * expected in the order the comments give: header, then ten site titles across two pages.
 */
package com.ericsson.cms.sites.ui.client.portlet;

import com.ericsson.cms.sites.ui.client.SitesComponent;
import com.ericsson.cms.sites.ui.client.SitesTestBase;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.RootPanel;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.Portlet;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.VerticalContainer;

/** The portlet SitesComponent hands the host, shown as the host shows it. */
public class DistributionPortletTest extends SitesTestBase {

    public void testShowsSeededRecentActivity() {
        start(() -> {
            SitesComponent component = new SitesComponent();
            // Only info is passed; the test supplies null for the other three arguments.
            component.init(null, null, null, info);
            Portlet portlet = component.listPortlets(security()).get(0).getInstance();
            RootPanel.get().clear();
            RootPanel.get().add(portlet);
            // The casts rely on the portlet's widget being a VerticalContainer with the activity
            // table at index 1, so a layout change breaks this line first.
            final FlexTable table = (FlexTable) ((VerticalContainer) portlet.getWidget()).getWidget(1);
            // The rows load on onShow, so the table stays empty until this call's reply arrives.
            portlet.onShow();
            poll(() -> table.getRowCount() > 0, () -> {
                // header + masters 6, 7, 1, 3, 2, 5 (the first page of recent site titles), then 8, 4, 9, 10
                // from the next page; 11 is left out (the limit is 10)
                assertEquals(11, table.getRowCount());
                assertRow(table, 1, "6", "Frost Line", "IN_PROGRESS");
                assertRow(table, 3, "1", "Arctic Light", "FAILED");
                assertRow(table, 5, "2", "Blue Harbour", "DISTRIBUTED");
                assertRow(table, 7, "8", "Harbor Lights", "DISTRIBUTED");
                assertRow(table, 10, "10", "Jade River", "DISTRIBUTED");
                finishTest();
            });
        });
    }

    private static void assertRow(FlexTable table, int row, String id, String metadata, String status) {
        assertEquals(id, table.getText(row, 0));
        // The metadata cell is matched with contains because it may hold more than the title text.
        assertTrue(table.getText(row, 1).contains(metadata));
        assertEquals(status, table.getText(row, 2));
    }
}
