/*
 * GWT tests that drive BasicTab through the real services. Each test builds a SitesTree and a
 * SitesTabContainer wired to each other, finds the BasicTab inside the container and waits for the
 * tree to load. Every step that reaches the server is followed by poll, which re-checks a
 * condition until the tab or tree shows the result and then runs the next step. The tests are
 * therefore chains of nested callbacks that end with finishTest. The tab's fields are read and its
 * buttons clicked directly, and tree nodes are looked up by predicate.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.entities.UISiteTreeNode;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TreeItem;
import com.google.gwt.user.client.ui.ValueBoxBase;
import com.google.gwt.user.client.ui.Widget;

import java.util.Iterator;
import java.util.function.Predicate;

/** The Basic tab through SitesTabContainer and SitesTree, joined as SitesViewPanel joins them. */
public class BasicTabTest extends SitesTestBase {
    private SitesConstants constants;
    private SitesTree tree;
    private SitesTabContainer container;
    private BasicTab tab;

    /** Builds the view, then runs the body once the tree is loaded. */
    private void view(final Runnable body) {
        // start resets the server store first, so each test begins from the same seeded sites.
        start(() -> {
            constants = GWT.create(SitesConstants.class);
            tree = new SitesTree(security());
            container = new SitesTabContainer(tree, info);
            tree.setDetailView(container);
            RootPanel.get().clear();
            RootPanel.get().add(tree);
            RootPanel.get().add(container);
            // The BasicTab is located by walking the container's DOM for the widget that is a
            // BasicTab, because the tests reach its fields directly.
            tab = (BasicTab) find(container.getElement(), o -> o instanceof BasicTab);
            tree.reload(null, null);
            // Any node at all shows that the tree's first load has finished.
            poll(() -> node(n -> true) != null, body);
        });
    }

    /** The first tree node matching, or null. */
    private UISiteTreeNode node(Predicate<UISiteTreeNode> test) {
        for (Iterator<TreeItem> it = tree.treeItemIterator(); it.hasNext();) {
            Object node = it.next().getUserObject();
            if (node instanceof UISiteTreeNode && test.test((UISiteTreeNode) node)) {
                return (UISiteTreeNode) node;
            }
        }
        return null;
    }

    private UISiteTreeNode selected() {
        TreeItem item = tree.getSelectedItem();
        return item != null ? (UISiteTreeNode) item.getUserObject() : null;
    }

    /**
     * isNew means the tab holds an unsaved site, one whose id is still null; when no site is shown
     * the result is false.
     */
    private boolean shown(UISiteType type, boolean isNew) {
        return tab.site != null && tab.site.getType() == type && (tab.site.getId() == null) == isNew;
    }

    /** Shows the first site of the tree matching, then runs the body once the tab shows it. */
    private void showSite(Predicate<UISiteTreeNode> test, final Runnable body) {
        final UISiteTreeNode site = node(test);
        // Fails the test at once when no node matches.
        assertNotNull(site);
        container.showSite(site.getId(), null);
        poll(() -> tab.site != null && tab.site.getId() == site.getId(), body);
    }

    /**
     * Setting the index alone fires no change event, so a native change event is dispatched to run
     * the box's change handlers.
     */
    private static void change(ListBox box, int index) {
        box.setSelectedIndex(index);
        DomEvent.fireNativeEvent(Document.get().createChangeEvent(), box);
    }

    public void testCreateEachTypeFromItsAnchor() {
        view(() -> {
            // The anchor alone opens a form for a new logical site. Each later level is created
            // below the previous one by passing that site's id as parentSiteId.
            container.anchorChanged("CreateLogicalSite");
            poll(() -> shown(UISiteType.LOGICAL, true), () -> {
                tab.nameBox.setText("New logical");
                tab.saveButton.click();
                poll(() -> selected() != null && "New logical".equals(selected().getName()), () -> {
                    final int logicalId = selected().getId();
                    container.anchorChanged("CreateDistributionSite?parentSiteId=" + logicalId);
                    // The template and plugin boxes fill from the server; they need more than one
                    // entry before index 1 can be picked.
                    poll(() -> shown(UISiteType.DISTRIBUTION, true) && tab.templateBox.getItemCount() > 1
                            && tab.distPluginBox.getItemCount() > 1, () -> {
                        assertEquals(Integer.valueOf(logicalId), tab.site.getParentId());
                        tab.nameBox.setText("New distribution");
                        // Picking a template loads its resources and variable inputs, so the next
                        // poll waits for the resource box to fill.
                        change(tab.templateBox, 1);
                        poll(() -> tab.resourceBox.getItemCount() > 1, () -> {
                            assertFalse(tab.variableInputs.isEmpty());
                            // Every variable input is filled, checkboxes ticked and text boxes
                            // given 7, so the saved site must carry one configuration parameter
                            // per input.
                            for (Widget input : tab.variableInputs.values()) {
                                if (input instanceof CheckBox) {
                                    ((CheckBox) input).setValue(true);
                                } else if (input instanceof ValueBoxBase) {
                                    ((ValueBoxBase<?>) input).setText("7");
                                }
                            }
                            tab.resourceBox.setSelectedIndex(1);
                            tab.distPluginBox.setSelectedIndex(1);
                            tab.saveButton.click();
                            poll(() -> selected() != null && "New distribution".equals(selected().getName()), () -> {
                                // The saved site becomes the tree selection and sits under the
                                // parent it was created for.
                                assertEquals(logicalId, selected().getParent().getId());
                                assertEquals(tab.templateBox.getValue(1), tab.site.getDistTemplateName());
                                assertEquals(tab.variableInputs.size(), tab.site.getDistConfParams().size());
                                assertNotNull(tab.site.getAssociatedResourceId());
                                final int distId = selected().getId();
                                container.anchorChanged("CreateTrackingSite?parentSiteId=" + distId);
                                poll(() -> shown(UISiteType.TRACKING, true), () -> {
                                    tab.nameBox.setText("New tracking");
                                    // A tracking site also takes an alert delay, which is read
                                    // back from the saved site below.
                                    tab.alertDelayBox.setValue(30);
                                    tab.saveButton.click();
                                    poll(() -> selected() != null && "New tracking".equals(selected().getName()), () -> {
                                        assertEquals(distId, selected().getParent().getId());
                                        assertEquals(Integer.valueOf(30), tab.site.getAlertDelayPeriod());
                                        finishTest();
                                    });
                                });
                            });
                        });
                    });
                });
            });
        });
    }

    public void testEditSite() {
        view(() -> showSite(n -> n.getType() == UISiteType.DISTRIBUTION, () -> {
            final int id = tab.site.getId();
            // the site's own name in other letter case is not used by another site
            final String renamed = tab.site.getName().toUpperCase();
            // The new name and description are saved together. The tree node with the same id and
            // the new name shows that the save finished.
            tab.nameBox.setText(renamed);
            tab.descriptionBox.setText("changed");
            tab.saveButton.click();
            poll(() -> node(n -> n.getId() == id && n.getName().equals(renamed)) != null, () -> {
                assertEquals("changed", tab.site.getDescription());
                finishTest();
            });
        }));
    }

    public void testDeleteSite() {
        // Picks a leaf site that is not shared. After deletion the tab shows no site and the node
        // is gone from the tree.
        view(() -> showSite(n -> !n.hasChildren() && !n.isShared(), () -> {
            final int id = tab.site.getId();
            tab.deleteButton.click();
            poll(() -> tab.site == null && node(n -> n.getId() == id) == null, () -> finishTest());
        }));
    }

    public void testInactivateAndActivate() {
        view(() -> showSite(n -> n.getType() == UISiteType.DISTRIBUTION && n.isActive(), () -> {
            final int id = tab.site.getId();
            // The same button toggles the state. It first inactivates an active distribution site
            // and then activates it again, each time waiting for the tree node's state to change.
            tab.activateButton.click();
            poll(() -> node(n -> n.getId() == id && !n.isActive()) != null, () -> {
                assertFalse(tab.site.isActive());
                tab.activateButton.click();
                poll(() -> node(n -> n.getId() == id && n.isActive()) != null, () -> finishTest());
            });
        }));
    }

    public void testAddExistingTrackingSite() {
        view(() -> {
            // Needs a distribution site in the seeded tree.
            final int distId = node(n -> n.getType() == UISiteType.DISTRIBUTION).getId();
            container.anchorChanged("AddExistingTrackingSite?parentSiteId=" + distId);
            poll(() -> !tab.trackingSiteChoices.isEmpty(), () -> {
                // trackingSiteChoices maps each offered checkbox to the id of the tracking site it
                // stands for; the first one is ticked.
                CheckBox choice = tab.trackingSiteChoices.keySet().iterator().next();
                final int trackingId = tab.trackingSiteChoices.get(choice);
                choice.setValue(true);
                tab.addButton.click();
                // Success means the tracking site now also appears under the distribution site and
                // is marked shared.
                poll(() -> node(n -> n.getId() == trackingId && n.getParent() != null
                        && n.getParent().getId() == distId && n.isShared()) != null, () -> finishTest());
            });
        });
    }

    public void testPickStatusPluginAndUpdateStatus() {
        view(() -> showSite(n -> n.getType() == UISiteType.DISTRIBUTION, () -> poll(
                () -> tab.distPluginBox.getItemCount() > 1, () -> {
            ListBox box = tab.distPluginBox;
            // Switches to index 1 unless that index is already selected, in which case the last
            // entry is taken, so a different plugin gets saved. For example, with four entries and
            // 1 selected, index 3 is picked.
            box.setSelectedIndex(box.getSelectedIndex() == 1 ? box.getItemCount() - 1 : 1);
            final String picked = box.getSelectedValue();
            final Object before = tab.site;
            tab.saveButton.click();
            // The saved site is shown again with its plugins reloaded from the server.
            poll(() -> tab.site != before && picked.equals(tab.distPluginBox.getSelectedValue()), () -> {
                // The update-status request is answered with a fixed confirmation text in the
                // message label.
                tab.updateStatusButton.click();
                poll(() -> constants.statusUpdateRequested().equals(tab.messageLabel.getText()), () -> finishTest());
            });
        })));
    }

    public void testRefusals() {
        view(() -> showSite(n -> n.getType() == UISiteType.LOGICAL, () -> {
            final SitesMessages messages = GWT.create(SitesMessages.class);
            // A blank name is refused before any server call, so the message is checked right
            // after the click without polling.
            tab.nameBox.setText("  ");
            tab.saveButton.click();
            assertEquals(constants.siteNameRequired(), tab.messageLabel.getText());
            final String usedName = node(n -> n.getId() != tab.site.getId()).getName();
            tab.nameBox.setText(usedName);
            // Duplicate names and external ids are refused by the server, so those messages are
            // polled for.
            tab.saveButton.click();
            poll(() -> messages.siteNameAlreadyUsed(usedName).equals(tab.messageLabel.getText()), () -> {
                // The site's own name is restored, so that only the external id is refused next.
                tab.nameBox.setText(tab.site.getName());
                tab.externalIdBox.setText("AM"); // the other seeded logical site's
                tab.saveButton.click();
                poll(() -> messages.externalIdAlreadyUsed("AM").equals(tab.messageLabel.getText()), () -> {
                    int distId = node(n -> n.getType() == UISiteType.DISTRIBUTION).getId();
                    container.anchorChanged("AddExistingTrackingSite?parentSiteId=" + distId);
                    poll(() -> !tab.trackingSiteChoices.isEmpty(), () -> {
                        // Clicking add with no choice ticked is refused at once in the client.
                        tab.addButton.click();
                        assertEquals(constants.noTrackingSitePicked(), tab.messageLabel.getText());
                        finishTest();
                    });
                });
            });
        }));
    }
}
