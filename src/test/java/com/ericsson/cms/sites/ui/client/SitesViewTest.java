/*
 * GWT tests of the whole sites view against the seeded store. They cover the component's menu and
 * portlet registration, the tree's icons, tooltips and open state, anchor handling, the tree's
 * context menu, and the Jobs and Rules tabs. view builds a SitesViewPanel, finds its tree and tab
 * bar by walking the DOM, sends the blank anchor and waits for the root's children. Each test then
 * drives the panel through anchorChanged and polls for results. Assertions refer to seeded sites
 * by name and id, so they depend on what the reset store contains.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.entities.UISiteTreeNode;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TabBar;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.Widget;
import com.tandbergtv.cms.rules.ui.client.common.rulelisting.RulesListingPanelBase.MessageContainer;
import com.tandbergtv.cms.rules.ui.client.common.rulelisting.RulesListingPanelBase.RuleTable;
import com.tandbergtv.neptune.widgettoolkit.client.menu.GroupMenuItem;
import com.tandbergtv.neptune.widgettoolkit.client.menu.MenuItemBase;
import com.tandbergtv.neptune.widgettoolkit.client.menu.WidgetMenuItem;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.TabContainer;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/** The shell: component, tree, anchors, Jobs and Rules tabs, through SitesViewPanel and the real services. */
public class SitesViewTest extends SitesTestBase {
    private SitesConstants c;
    private SitesViewPanel panel;
    private SitesTree tree;
    private TabBar tabs;

    @Override
    protected void gwtSetUp() {
        super.gwtSetUp();
        // The constants give the texts expected in tooltips, menus, alerts and messages.
        c = GWT.create(SitesConstants.class);
    }

    /** Shows the view on the blank anchor, then runs the body once the tree is loaded. */
    private void view(final Runnable body) {
        start(() -> {
            panel = new SitesViewPanel(security(), info);
            RootPanel.get().clear();
            RootPanel.get().add(panel);
            tree = (SitesTree) find(panel.getElement(), o -> o instanceof SitesTree);
            tabs = ((TabContainer) find(panel.getElement(), o -> o instanceof TabContainer)).getTabBar();
            panel.anchorChanged("");
            // The root item's first children show that the tree's first load has finished.
            poll(() -> tree.getItem(0).getChildCount() > 0, body);
        });
    }

    private static TreeItem child(TreeItem parent, String name) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            // Assumes every child's user object is a site node; returns null when no child has the
            // name.
            if (((UISiteTreeNode) parent.getChild(i).getUserObject()).getName().equals(name)) {
                return parent.getChild(i);
            }
        }
        return null;
    }

    private static String tip(TreeItem item) {
        // The tooltip of an item's icon, taken from the title of the first img in its widget,
        // tells site types and states apart.
        return item.getWidget().getElement().getElementsByTagName("img").getItem(0).getTitle();
    }

    private String frameUrl() {
        NodeList<Element> frames = panel.getElement().getElementsByTagName("iframe");
        // Returns an empty string when no frame is shown yet, so the contains checks fail until
        // one appears.
        return frames.getLength() == 0 ? "" : frames.getItem(0).getAttribute("src");
    }

    public void testComponentRegisters() {
        start(() -> {
            SitesComponent component = new SitesComponent();
            // init gets only the info map here; the other arguments are null.
            component.init(null, null, null, info);
            List<MenuItemBase> items = component.listTabs(security());
            assertEquals(1, items.size());
            assertEquals("Sites", items.get(0).getName());
            WidgetMenuItem view = (WidgetMenuItem) ((GroupMenuItem) items.get(0)).getItems().get(0);
            assertEquals("View", view.getName());
            Widget widget = view.getFactory().getInstance();
            assertTrue(widget instanceof SitesViewPanel);
            assertEquals(1, component.listPortlets(security()).size());
            // With no roles the component offers no tabs, and it returns null rather than an empty
            // list for portlets.
            NeptuneSecurity none = new NeptuneSecurity(new HashSet<String>());
            assertTrue(component.listTabs(none).isEmpty());
            assertNull(component.listPortlets(none));
            finishTest();
        });
    }

    public void testTreeNestingIconsErrorsAndOpenNodes() {
        view(() -> {
            TreeItem root = tree.getItem(0);
            final TreeItem eu = child(root, "Europe");
            TreeItem nordic = child(eu, "Nordic VOD");
            TreeItem iberia = child(eu, "Iberia Cable");
            assertEquals(2, eu.getChildCount());
            assertEquals(2, iberia.getChildCount());
            // closed Europe shows the error of Iberia below it
            assertEquals(c.logicalSiteError(), tip(eu));
            // Distribution, shared tracking, disabled and plain sites each have their own tooltip.
            assertEquals(c.distributionSiteError(), tip(iberia));
            assertEquals(c.sharedTrackingSiteError(), tip(child(iberia, "Shared Headend")));
            assertEquals(c.sharedTrackingSite(), tip(child(nordic, "Shared Headend")));
            assertEquals(c.trackingSiteDisabled(), tip(child(iberia, "Madrid Headend")));
            assertEquals(c.trackingSite(), tip(child(nordic, "Stockholm Headend")));
            assertEquals(c.distributionSiteDisabled(), tip(child(root, "Web Portal")));
            assertEquals(c.logicalSite(), tip(child(root, "Americas")));
            // Once Europe is open, its icon shows its own plain state.
            eu.setState(true);
            assertEquals(c.logicalSite(), tip(eu));
            tree.reload(null, null);
            // A reload builds new tree items, so a different Europe item means the reload
            // finished. The reload must keep Europe open and Americas closed.
            poll(() -> child(tree.getItem(0), "Europe") != eu, () -> {
                assertTrue(child(tree.getItem(0), "Europe").getState());
                assertEquals(c.logicalSite(), tip(child(tree.getItem(0), "Europe")));
                assertFalse(child(tree.getItem(0), "Americas").getState());
                finishTest();
            });
        });
    }

    public void testAnchorShowsSiteWithParentAndTab() {
        view(() -> {
            // Site 5 is shown under parent 3, the parent chosen by parentSiteId, and tab=Rules
            // selects the tab at index 1.
            panel.anchorChanged("?id=5&parentSiteId=3&tab=Rules");
            poll(() -> tabs.getSelectedTab() == 1, () -> {
                // tracking site: no Jobs, no aggregated view
                boolean[] enabled = { true, true, false, true, false };
                for (int i = 0; i < enabled.length; i++) {
                    assertEquals("tab " + i, enabled[i], tabs.isTabEnabled(i));
                }
                TreeItem selected = tree.getSelectedItem();
                assertEquals(5, ((UISiteTreeNode) selected.getUserObject()).getId());
                assertEquals(3, ((UISiteTreeNode) selected.getParentItem().getUserObject()).getId());
                finishTest();
            });
        });
    }

    public void testDissociateSharedTrackingSiteFromContextMenu() {
        view(() -> {
            TreeItem iberia = child(child(tree.getItem(0), "Europe"), "Iberia Cable");
            tree.setSelectedItem(child(iberia, "Shared Headend"), false);
            // The context menu opens on the selected shared tracking site, and its dissociate
            // entry is clicked by matching a table cell's text.
            DomEvent.fireNativeEvent(Document.get().createContextMenuEvent(), tree);
            NodeList<Element> cells = Document.get().getElementsByTagName("td");
            for (int i = 0; i < cells.getLength(); i++) {
                if (cells.getItem(i).getInnerText().equals(c.menuDissociateFromParent())) {
                    cells.getItem(i).dispatchEvent(
                            Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
                }
            }
            // Iberia Cable going from two children to one shows that the dissociation finished.
            poll(() -> child(child(tree.getItem(0), "Europe"), "Iberia Cable").getChildCount() == 1, () -> {
                TreeItem eu = child(tree.getItem(0), "Europe");
                assertNull(child(child(eu, "Iberia Cable"), "Shared Headend"));
                // The remaining Shared Headend under Nordic VOD is no longer marked shared, and
                // the selection moves to site 3.
                assertEquals(c.trackingSite(), tip(child(child(eu, "Nordic VOD"), "Shared Headend")));
                assertEquals(3, ((UISiteTreeNode) tree.getSelectedItem().getUserObject()).getId());
                finishTest();
            });
        });
    }

    public void testJobsTabFrames() {
        view(() -> {
            panel.anchorChanged("?id=2&tab=Jobs");
            // Site 2's job list is shown for context 501.
            poll(() -> frameUrl().contains("/pmm/jobListManagement.do?method=getJobs&contextId=501&"), () -> {
                panel.anchorChanged("?id=2&tab=Jobs&View=TIMER");
                // View=TIMER shows the timer job itself.
                poll(() -> frameUrl().contains("/pmm/jobManagement.do?method=getJob&id=2&"), () -> {
                    // no timer job: the schedule info of the context
                    panel.anchorChanged("?id=3&tab=Jobs&View=TIMER");
                    poll(() -> frameUrl().contains("method=showJobScheduleInfo&contextId=502&"), () -> {
                        // An unknown View value raises one alert and falls back to the job list.
                        panel.anchorChanged("?id=2&tab=Jobs&View=list");
                        poll(() -> frameUrl().contains("method=getJobs&contextId=501&"), () -> {
                            assertEquals(Arrays.asList(c.invalidViewParamValue()), alerts());
                            finishTest();
                        });
                    });
                });
            });
        });
    }

    public void testBadAnchorsShowNothing() {
        view(() -> {
            // Clears alerts left by loading the view, so that only the ones below are compared.
            alerts();
            // These calls raise their alerts at once, with no polling between them, so the list
            // below follows the order of the anchors.
            panel.anchorChanged("?id=x&tab=Jobs");
            panel.anchorChanged("?id=2&parentSiteId=y");
            panel.anchorChanged("CreateTrackingSite?parentSiteId=z");
            panel.anchorChanged("Bogus");
            // With no roles, even a valid site anchor on a new panel is refused.
            setRoles();
            new SitesViewPanel(security(), info).anchorChanged("?id=2");
            assertEquals(Arrays.asList(c.invalidSiteId(), c.invalidParentSiteId(), c.invalidParentSiteId(),
                    c.invalidURL(), c.unAuthorizedAction()), alerts());
            // None of the refused anchors selected a site or changed the tab.
            assertNull(tree.getSelectedItem());
            assertEquals(0, tabs.getSelectedTab());
            finishTest();
        });
    }

    public void testRulesTabListsAndDissociates() {
        view(() -> {
            panel.anchorChanged("?id=2&tab=Rules");
            final SitesRuleListingPanel listing = (SitesRuleListingPanel) find(panel.getElement(),
                    o -> o instanceof SitesRuleListingPanel);
            final RuleTable table = (RuleTable) find(listing.getElement(), o -> o instanceof RuleTable);
            final MessageContainer messages = (MessageContainer) find(listing.getElement(),
                    o -> o instanceof MessageContainer);
            final Button dissociate = (Button) find(listing.getElement(),
                    o -> o instanceof Button && ((Button) o).getText().equals(c.buttonLabelDissociate()));
            // Site 2 has two rule sets, listed by name in column 1.
            poll(() -> table.getRowCount() == 2, () -> {
                assertEquals("Nordic HD only", table.getText(0, 1));
                assertEquals("Nordic kids filter", table.getText(1, 1));
                ((CheckBox) table.getWidget(0, 0)).setValue(true);
                // The first rule set is ticked; a successful dissociation leaves one row and one
                // message.
                dissociate.click();
                poll(() -> table.getRowCount() == 1 && messages.getWidgetCount() == 1, () -> {
                    assertEquals(c.dissociatingRuleSetsSucceeded(), messages.getElement().getInnerText());
                    ((CheckBox) table.getWidget(0, 0)).setValue(true);
                    dissociate.click();
                    final SitesMessages m = GWT.create(SitesMessages.class);
                    // The second dissociation is refused because a job uses the rule set. The
                    // message names the site and the job, and the row stays.
                    final String refused = m.dissociateFailDueToJobs("2", "Nordic nightly push");
                    poll(() -> messages.getElement().getInnerText().equals(refused), () -> {
                        assertEquals("Nordic kids filter", table.getText(0, 1));
                        ((Button) find(listing.getElement(), o -> o instanceof Button && o != dissociate)).click();
                        // The other button in the listing navigates to rule creation for this site
                        // by setting the history token.
                        assertEquals("Rules.Create?package=DISTRIBUTION&siteId=2", History.getToken());
                        finishTest();
                    });
                });
            });
        });
    }
}
