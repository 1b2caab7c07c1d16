/*
 * Tests UISiteService against the store, reset before every test: parent checks, translation of
 * rule manager refusals, rule set dates under concurrent calls, status plugin association, paged
 * title status data and role checks. Some tests hook the store's logger or set the
 * sites.user.roles property. Each undoes that afterwards, in finally or tearDown, so other tests
 * see the seeded roles and an untouched logger.
 */
package com.ericsson.cms.sites.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ericsson.cms.sites.core.SiteStore;
import com.ericsson.cms.sites.ui.client.UiRuleSetsAssocWJobExpception;
import com.ericsson.cms.sites.ui.client.UiRuleSetsNotAssocWSiteExpception;
import com.ericsson.cms.sites.ui.client.UiSortColumnType;
import com.ericsson.cms.sites.ui.client.UiTargetedTitlesRequest;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteTitleStatusData;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPlugin;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPluginType;
import com.tandbergtv.cms.rules.ui.client.data.Packages;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** UISiteService against the stand-in store, as seeded by stubs/sites-data.txt. */
public class UISiteServiceTest {
    private UISiteService service;

    @Before
    public void setUp() {
        // Resetting the shared store undoes the previous test's deletes, dissociations and saves.
        SiteStore.reset();
        service = new UISiteService();
    }

    @After
    public void tearDown() {
        System.clearProperty("sites.user.roles");
    }

    @Test
    public void getChecksTheParent() throws Exception {
        // Site 5 is a tracking site under distribution site 3, so get with parent 3 succeeds.
        UISite site = service.get(5, 3);
        assertEquals(Integer.valueOf(3), site.getParentId());
        try {
            // Site 1 is not a parent of site 5, so the lookup is refused with the message checked
            // below.
            service.get(5, 1);
            fail();
        } catch (NeptuneException e) {
            assertEquals("No site found for id: 5 and parentId: 1", e.getMessage());
        }
    }

    @Test
    public void dissociateRuleSetsTranslatesRefusals() throws Exception {
        try {
            // Rule set 1 is associated with site 2 but 3 is not, and only the unassociated id is
            // reported.
            service.dissociateRuleSets(2, Arrays.asList(1, 3));
            fail();
        } catch (UiRuleSetsNotAssocWSiteExpception e) {
            assertEquals("3", e.getRuleSets());
        }
        try {
            // A job of site 2's context uses rule set 2, so the refusal names that job. The store
            // checks every id before removing any, so rule set 1 also stays associated.
            service.dissociateRuleSets(2, Arrays.asList(1, 2));
            fail();
        } catch (UiRuleSetsAssocWJobExpception e) {
            assertEquals(1, e.getIssues().size());
            assertEquals("2", e.getIssues().get(0).getRuleSetId());
            assertEquals("Nordic nightly push", e.getIssues().get(0).getJobNames());
        }
        // Both rule sets are still associated after the two refusals.
        assertEquals(2, service.getRuleSetsBySiteAndPackage(2, Packages.DISTRIBUTION).size());
        // Rule set 1 has no job using it, so it is removed, leaving the other rule set first in
        // the list.
        service.dissociateRuleSets(2, Arrays.asList(1));
        assertEquals("Nordic kids filter", service.getRuleSetsBySiteAndPackage(2, Packages.DISTRIBUTION).get(0).getName());
    }

    /** The Rules tab loads its package listings at once: each request shows its own rule sets' dates. */
    @Test
    public void ruleSetDatesUnderConcurrentRequests() throws Exception {
        // Synchronized because all four threads add to it.
        final List<String> wrong = Collections.synchronizedList(new ArrayList<String>());
        Thread[] threads = new Thread[4];
        for (int t = 0; t < threads.length; t++) {
            // Even threads ask for the DISTRIBUTION package and odd threads for TRACKING, each
            // expecting the update date of its own package's first rule set.
            final Packages type = t % 2 == 0 ? Packages.DISTRIBUTION : Packages.TRACKING;
            final String date = t % 2 == 0 ? "2024-03-01 10:00:00" : "2024-05-05 08:15:00";
            threads[t] = new Thread(() -> {
                for (int i = 0; i < 500; i++) {
                    try {
                        String shown = service.getRuleSetsBySiteAndPackage(2, type).get(0).getUpdateDate();
                        // Any date belonging to the other package, and any exception, is recorded
                        // rather than thrown, so one failure does not stop a thread.
                        if (!date.equals(shown)) {
                            wrong.add(shown);
                        }
                    } catch (NeptuneException e) {
                        wrong.add(e.toString());
                    }
                }
            });
            threads[t].start();
        }
        for (Thread thread : threads) {
            // Joining every thread first means the assertion sees all 2000 calls.
            thread.join();
        }
        // Comparing with an empty list puts the wrong values into the failure message.
        assertEquals(new ArrayList<String>(), wrong);
    }

    @Test
    public void statusPluginsOneEntryPerConfigurationAssociatedWhenChanged() throws Exception {
        // These are the plugins as the service lists them; the indexes below pick entries of that
        // list.
        List<UIStatusPlugin> all = service.getAllStatusPlugins();

        final List<String> logged = new ArrayList<String>();
        // Collects the messages the store logs. The store logs on every associate call, so the log
        // shows whether save reassociated the plugin.
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                logged.add(r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        // The handler is added to the store's logger and removed in finally, so no later test logs
        // into it.
        Logger.getLogger(SiteStore.class.getName()).addHandler(handler);
        try {
            UISite site = service.get(2, 1);
            site.setDistUiStatusPlugin(all.get(1));
            service.save(site);
            // all.get(1) matches site 2's current association, so save leaves it alone and nothing
            // is logged.
            assertTrue(logged.isEmpty());

            site.setDistUiStatusPlugin(all.get(2));
            service.save(site);
            // A different entry is associated, which logs once.
            assertEquals(1, logged.size());
        } finally {
            Logger.getLogger(SiteStore.class.getName()).removeHandler(handler);
        }
        UIStatusPlugin associated = service.getAssociatedPluginForSite(2, UIStatusPluginType.DISTRIBUTION_STATUS);
        // The associated id has the form "pluginId#configId", one entry per configuration.
        assertEquals("ftpmon#us", associated.getId());
        // Site 3 has no deployment plugin, and the service reports that as an entry with an empty
        // id rather than null.
        assertEquals("", service.getAssociatedPluginForSite(3, UIStatusPluginType.DEPLOYMENT_STATUS).getId());
    }

    @Test
    public void siteTitleStatusDataIsPagedSortedAndCounted() throws Exception {
        UiTargetedTitlesRequest request = new UiTargetedTitlesRequest();
        request.setSiteId(5);
        request.setStartIndex(1);
        request.setMaxRecordCount(10);
        // Sorting by the SITE column orders the titles by their status text, then by id.
        request.setSortColumnType(UiSortColumnType.SITE);
        request.setSortOrder("ASCENDING");
        UISiteTitleStatusData data = service.getSiteTitleStatusData(request);
        assertEquals(4, data.getTotalCount());
        // Four titles match, but start index 1 skips the first of them, so three come back.
        assertEquals(3, data.getUiSiteTitleStatusRecords().size());
        assertEquals("DEPLOYED", data.getUiSiteTitleStatusRecords().get(0).getStatus());
        assertEquals("FAILED", data.getUiSiteTitleStatusRecords().get(1).getStatus());
    }

    @Test
    public void callerWithoutTheRoleIsRefused() throws Exception {
        // Sites_View alone does not allow a delete.
        System.setProperty("sites.user.roles", "Sites_View");
        try {
            service.delete(4);
            fail();
        } catch (NeptuneException e) {
            // The refused delete left site 4 in place under parent 2.
            assertNotNull(service.get(4, 2));
        }
    }
}
