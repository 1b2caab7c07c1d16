/*
 * Drives the targeted titles tab of a real SitesTabContainer mounted on the root panel, and checks
 * the rendered table rather than the panel's state. The tab's private field is read through JSNI,
 * and every check polls the DOM because the panel fills its table from asynchronous service calls.
 * open() builds the container, routes it to the site's tab through anchorChanged, and runs the
 * test body only once the title id column matches. Each test then nests poll callbacks so that
 * each step waits on the previous reply, and ends the chain with finishTest.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.Arrays;

/** The targeted titles tab of seeded distribution sites (site 2: titles 101-105), through SitesTabContainer. */
public class TargetedTitlesListPanelTest extends SitesTestBase {
    /**
     * Set inside open's start callback, so it stays null until a test has called open.
     */
    private SitesConstants constants;
    private TargetedTitlesListPanel panel;

    /** Opens the tab of the site and runs the body once it lists these title ids. */
    private void open(final int siteId, final String[] titles, final Runnable body) {
        start(() -> {
            constants = GWT.create(SitesConstants.class);
            SitesTabContainer container = new SitesTabContainer(new SitesTree(security()), info);
            RootPanel.get().clear();
            RootPanel.get().add(container);
            // The tab is taken before the anchor is applied; anchorChanged then selects it and
            // triggers its loading.
            panel = tab(container);
            // For site 2 the anchor reads "?id=2&tab=" followed by TargetedTitlesListPanel.NAME.
            container.anchorChanged("?id=" + siteId + "&tab=" + TargetedTitlesListPanel.NAME);
            // The body runs only once the listed ids match exactly, so a body never sees a
            // half-loaded table.
            poll(() -> shows(titles), body);
        });
    }

    /**
     * JSNI reads the container's targetedTitlesTab field, which has no Java accessor the test can
     * use.
     */
    private static native TargetedTitlesListPanel tab(SitesTabContainer container) /*-{
        return container.@com.ericsson.cms.sites.ui.client.SitesTabContainer::targetedTitlesTab;
    }-*/;

    /** The table lists these title ids (column 0 holds the check boxes). */
    private boolean shows(String... ids) {
        // The list comparison depends on order, so it checks sorting as well as content.
        return column(panel.table, 1).equals(Arrays.asList(ids));
    }

    /** Checks the box of the row (rows count from 0). */
    private void check(int row) {
        // Takes the row-th input element of the table in document order and sets its checked state
        // directly, so no click event is fired.
        InputElement.as(panel.table.getElement().getElementsByTagName("input").getItem(row)).setChecked(true);
    }

    private boolean message(String text) {
        return text.equals(panel.messageLabel.getText());
    }

    public void testListsAndSorts() {
        open(2, new String[] { "101", "102", "103", "104", "105" }, () -> {
            // columns: check box, title id, status, then the metadata table's Title, Genre, ...
            assertEquals("Dune Song", cell(panel.table, 4, 3).getInnerText());
            // Row 0 is the header, and column 4 is Genre, so this clicks the sort control of the
            // Genre header.
            click(cell(panel.table, 0, 4).getFirstChildElement());
            // Comedy, Documentary, Drama (101 before 105), Thriller
            poll(() -> shows("102", "104", "101", "105", "103"), () -> finishTest());
        });
    }

    public void testActionsOnSelectedTitles() {
        open(2, new String[] { "101", "102", "103", "104", "105" }, () -> {
            // Nothing is checked yet, and the message is asserted without polling, so it must be
            // set synchronously on the click.
            panel.deleteButton.click();
            assertTrue(message(constants.noTitleSelected()));
            // Selects title 101, the first row.
            check(0);
            panel.deleteButton.click();
            // Waits until 101 is gone and the deleted message is shown, both from the reply to the
            // delete call.
            poll(() -> shows("102", "103", "104", "105") && message(constants.titlesDeleted()), () -> {
                // After the delete the rows are 102, 103, 104 and 105, so row 2 is title 104.
                check(2);
                panel.distributeButton.click();
                // title 104 was SCHEDULED
                poll(() -> message(constants.titlesDistributed()) && "IN_PROGRESS".equals(cell(panel.table, 3, 2).getInnerText()), () -> {
                    // Selects the first row again for the template run.
                    check(0);
                    // The template list fills asynchronously, and running before it has items
                    // would have no template to start.
                    poll(() -> panel.templateList.getItemCount() > 0, () -> {
                        panel.runTemplateButton.click();
                        poll(() -> message(constants.templateStarted()), () -> finishTest());
                    });
                });
            });
        });
    }

    public void testDistributeReportsFailedTitles() {
        // site 6 is inactive, so the store distributes none of its titles
        open(6, new String[] { "301", "302" }, () -> {
            check(0);
            panel.distributeButton.click();
            SitesMessages messages = GWT.create(SitesMessages.class);
            // The failed ids are expected in list form, so the single failure 301 reads "[301]".
            poll(() -> message(messages.distributeFailedTitles("[301]")), () -> finishTest());
        });
    }
}
