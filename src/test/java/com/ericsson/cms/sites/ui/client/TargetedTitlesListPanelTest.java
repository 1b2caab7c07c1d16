package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.TargetedTitlesDataProvider.TitleRecord;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.InputElement;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.TableElement;
import com.google.gwt.user.client.ui.RootPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The targeted titles tab of seeded distribution sites (site 2: titles 101-105), through SitesTabContainer. */
public class TargetedTitlesListPanelTest extends SitesTestBase {
    private SitesConstants constants;
    private TargetedTitlesListPanel panel;

    /** Opens the tab of the site with pages of 3 and runs the body once the first page shows these ids. */
    private void open(final int siteId, final Long[] firstPage, final Runnable body) {
        start(() -> {
            constants = GWT.create(SitesConstants.class);
            SitesTabContainer container = new SitesTabContainer(new SitesTree(security()), info);
            RootPanel.get().clear();
            RootPanel.get().add(container);
            panel = tab(container);
            panel.pageSize = 3;
            container.anchorChanged("?id=" + siteId + "&tab=" + TargetedTitlesListPanel.NAME);
            poll(() -> shows(firstPage), body);
        });
    }

    private static native TargetedTitlesListPanel tab(SitesTabContainer container) /*-{
        return container.@com.ericsson.cms.sites.ui.client.SitesTabContainer::targetedTitlesTab;
    }-*/;

    private boolean shows(Long... ids) {
        if (panel.table == null) {
            return false;
        }
        List<Long> keys = new ArrayList<Long>();
        for (TitleRecord record : panel.table.getRecords()) {
            keys.add(record.getKey());
        }
        return keys.equals(Arrays.asList(ids));
    }

    private NodeList<Element> tableElements(String tag) {
        return panel.table.getElement().getElementsByTagName(tag);
    }

    private void click(Element element) {
        element.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
    }

    /** The grid's cell (row 0 is the header, column 0 the check boxes). */
    private Element cell(int row, int column) {
        NodeList<Element> tables = tableElements("table");
        for (int i = 0; i < tables.getLength(); i++) {
            if (tables.getItem(i).hasClassName("nwt-Table")) {
                return TableElement.as(tables.getItem(i)).getRows().getItem(row).getCells().getItem(column);
            }
        }
        return null;
    }

    /** Checks the box of the row (the first box of the table is the header's). */
    private void check(int row) {
        InputElement.as(tableElements("input").getItem(row + 1)).setChecked(true);
    }

    private boolean message(String text) {
        return text.equals(panel.messageLabel.getText());
    }

    public void testListsPagesAndSorts() {
        open(2, new Long[] { 101L, 102L, 103L }, () -> {
            NodeList<Element> buttons = tableElements("button");
            for (int i = 0; i < buttons.getLength(); i++) {
                if ("Next".equals(buttons.getItem(i).getInnerText())) {
                    click(buttons.getItem(i));
                }
            }
            poll(() -> shows(104L, 105L), () -> {
                // columns: check box, title id, status, then the metadata table's Title, Genre, ...
                assertEquals("Dune Song", cell(1, 3).getInnerText());
                click(cell(0, 4).getFirstChildElement());
                // Comedy, Documentary, Drama (101 before 105)
                poll(() -> shows(102L, 104L, 101L), () -> finishTest());
            });
        });
    }

    public void testActionsOnSelectedTitles() {
        open(2, new Long[] { 101L, 102L, 103L }, () -> {
            panel.deleteButton.click();
            assertTrue(message(constants.noTitleSelected()));
            check(0);
            panel.deleteButton.click();
            poll(() -> shows(102L, 103L, 104L) && message(constants.titlesDeleted()), () -> {
                check(2);
                panel.distributeButton.click();
                // title 104 was SCHEDULED
                poll(() -> message(constants.titlesDistributed()) && "IN_PROGRESS".equals(cell(3, 2).getInnerText()), () -> {
                    check(0);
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
        open(6, new Long[] { 301L, 302L }, () -> {
            check(0);
            panel.distributeButton.click();
            SitesMessages messages = GWT.create(SitesMessages.class);
            poll(() -> message(messages.distributeFailedTitles("[301]")), () -> finishTest());
        });
    }
}
