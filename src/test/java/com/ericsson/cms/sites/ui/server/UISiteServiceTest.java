package com.ericsson.cms.sites.ui.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ericsson.cms.sites.core.SiteStore;
import com.ericsson.cms.sites.ui.client.UiRuleSetsAssocWJobExpception;
import com.ericsson.cms.sites.ui.client.UiRuleSetsNotAssocWSiteExpception;
import com.ericsson.cms.sites.ui.client.UiSortColumnType;
import com.ericsson.cms.sites.ui.client.UiTargetedTitlesRequest;
import com.ericsson.cms.sites.ui.client.entities.UIDistributionOption;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteTitleStatusData;
import com.ericsson.cms.sites.ui.client.entities.UISiteTitleStatusRecord;
import com.ericsson.cms.sites.ui.client.entities.UISiteTreeNode;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPlugin;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPluginType;
import com.tandbergtv.cms.rules.ui.client.data.Packages;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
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
        SiteStore.reset();
        service = new UISiteService();
    }

    @After
    public void tearDown() {
        System.clearProperty("sites.user.roles");
    }

    private UISiteTreeNode node(List<UISiteTreeNode> nodes, int id, Integer parentId) {
        for (UISiteTreeNode n : nodes) {
            if (n.getId() == id && (parentId == null || n.getParent() != null && n.getParent().getId() == parentId)) {
                return n;
            }
            UISiteTreeNode found = node(n.getChildren(), id, parentId);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private UISiteTreeNode treeNode(int id, Integer parentId) throws NeptuneException {
        return node(service.getSiteTree(), id, parentId);
    }

    @Test
    public void treeNestsSitesWithSharedAndErrorFlags() throws Exception {
        List<UISiteTreeNode> tree = service.getSiteTree();
        assertEquals(Arrays.asList(1, 6, 7), Arrays.asList(tree.get(0).getId(), tree.get(1).getId(), tree.get(2).getId()));
        UISiteTreeNode europe = tree.get(0);
        assertEquals(2, europe.getChildren().size());
        assertTrue(node(tree, 5, 2).isShared());
        assertFalse(node(tree, 4, 2).isShared());
        // Iberia Cable (active) has a failed title; Web Portal is inactive with one.
        assertTrue(node(tree, 3, 1).isError());
        assertFalse(node(tree, 6, null).isError());
        // The shared tracking site failed a title from Iberia only; Madrid is inactive.
        assertTrue(node(tree, 5, 3).isError());
        assertFalse(node(tree, 5, 2).isError());
        assertFalse(node(tree, 9, 3).isError());
        assertEquals(node(tree, 5, 2), treeNode(5, 2));
        assertFalse(node(tree, 5, 2).equals(node(tree, 5, 3)));
    }

    @Test
    public void getChecksTheParentAndFillsDistributionLists() throws Exception {
        UISite site = service.get(5, 3);
        assertEquals(Integer.valueOf(3), site.getParentId());
        assertTrue(site.isShared());
        try {
            service.get(5, 1);
            fail();
        } catch (NeptuneException e) {
            assertEquals("No site found for id: 5 and parentId: 1", e.getMessage());
        }
        UISite dist = service.get(2, null);
        assertEquals(Arrays.asList("Generic VOD 1.0", "Web Feed 2.0"), dist.getAllMetadataFormats());
        assertEquals(2, dist.getAllTemplatesInfo().size());
        assertEquals("ftp.port", dist.getAllTemplatesInfo().get(0).getRequiredVariables().get("port").getMappedName());
    }

    @Test
    public void saveCreatesEachTypeUnderItsParentAndUpdates() throws Exception {
        UISite logical = new UISite();
        logical.setType(UISiteType.LOGICAL);
        logical.setName("Asia");
        int logicalId = service.save(logical).getId();

        UISite dist = service.getNew();
        dist.setType(UISiteType.DISTRIBUTION);
        dist.setName("Tokyo VOD");
        dist.setParentId(logicalId);
        dist.setDistributionOption(UIDistributionOption.MANUAL);
        dist.setDistTemplateName("FTP Delivery");
        UISite savedDist = service.save(dist);
        assertEquals(Integer.valueOf(logicalId), savedDist.getParentId());
        assertFalse(savedDist.getAllFileLookupKeys().isEmpty());

        UISite tracking = new UISite();
        tracking.setType(UISiteType.TRACKING);
        tracking.setName("Tokyo Headend");
        tracking.setParentId(savedDist.getId());
        int trackingId = service.save(tracking).getId();
        assertNotNull(treeNode(trackingId, savedDist.getId()));
        assertNotNull(treeNode(savedDist.getId(), logicalId));

        savedDist.setDescription("Japan");
        service.save(savedDist);
        assertEquals("Japan", service.get(savedDist.getId(), null).getDescription());

        tracking.setName("Nordic VOD");
        try {
            service.save(tracking);
            fail();
        } catch (NeptuneException e) {
            assertEquals("Site name already used: Nordic VOD", e.getMessage());
        }
    }

    @Test
    public void deleteActivateInactivate() throws Exception {
        try {
            service.delete(2);
            fail();
        } catch (NeptuneException e) {
            assertEquals("Site Nordic VOD still has child sites", e.getMessage());
        }
        service.delete(4);
        assertNull(treeNode(4, null));

        service.inactivate(3);
        assertFalse(treeNode(3, null).isActive());
        assertFalse(treeNode(3, null).isError());
        service.activate(3);
        assertTrue(treeNode(3, null).isError());
    }

    @Test
    public void associateAndDissociateTrackingSites() throws Exception {
        assertEquals(Integer.valueOf(9), service.getShareableTrackingSites(2).get(0).getId());
        service.associateTrackingSites(new HashSet<Integer>(Arrays.asList(9)), 2);
        assertTrue(treeNode(9, 2).isShared());
        assertTrue(service.getShareableTrackingSites(2).isEmpty());

        service.dissociateTrackingSite(5, 3);
        assertNull(treeNode(5, 3));
        assertFalse(treeNode(5, 2).isShared());
    }

    @Test
    public void dissociateRuleSetsTranslatesRefusals() throws Exception {
        try {
            service.dissociateRuleSets(2, Arrays.asList(1, 3));
            fail();
        } catch (UiRuleSetsNotAssocWSiteExpception e) {
            assertEquals("3", e.getRuleSets());
        }
        try {
            service.dissociateRuleSets(2, Arrays.asList(1, 2));
            fail();
        } catch (UiRuleSetsAssocWJobExpception e) {
            assertEquals(1, e.getIssues().size());
            assertEquals("2", e.getIssues().get(0).getRuleSetId());
            assertEquals("Nordic nightly push", e.getIssues().get(0).getJobNames());
        }
        assertEquals(2, service.getRuleSetsBySiteAndPackage(2, Packages.DISTRIBUTION).size());
        service.dissociateRuleSets(2, Arrays.asList(1));
        assertEquals("Nordic kids filter", service.getRuleSetsBySiteAndPackage(2, Packages.DISTRIBUTION).get(0).getName());
    }

    @Test
    public void statusPluginsOneEntryPerConfigurationAssociatedWhenChanged() throws Exception {
        List<UIStatusPlugin> all = service.getAllStatusPlugins();
        List<String> ids = new ArrayList<String>();
        for (UIStatusPlugin p : all) {
            ids.add(p.getId());
        }
        assertEquals(Arrays.asList("", "ftpmon#eu", "ftpmon#us", "headend#default"), ids);
        assertEquals("120", all.get(2).getConfiguration().get("interval"));

        final List<String> logged = new ArrayList<String>();
        Handler handler = new Handler() {
            public void publish(LogRecord r) {
                logged.add(r.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        };
        Logger.getLogger(SiteStore.class.getName()).addHandler(handler);
        try {
            UISite site = service.get(2, 1);
            site.setDistUiStatusPlugin(all.get(1));
            service.save(site);
            assertTrue(logged.isEmpty());

            site.setDistUiStatusPlugin(all.get(2));
            service.save(site);
            assertEquals(1, logged.size());
        } finally {
            Logger.getLogger(SiteStore.class.getName()).removeHandler(handler);
        }
        UIStatusPlugin associated = service.getAssociatedPluginForSite(2, UIStatusPluginType.DISTRIBUTION_STATUS);
        assertEquals("ftpmon#us", associated.getId());
        assertEquals("/status/us", associated.getConfiguration().get("path"));
        assertEquals("", service.getAssociatedPluginForSite(3, UIStatusPluginType.DEPLOYMENT_STATUS).getId());
    }

    @Test
    public void siteTitleStatusDataIsPagedSortedAndCounted() throws Exception {
        UiTargetedTitlesRequest request = new UiTargetedTitlesRequest();
        request.setSiteId(2);
        request.setMaxRecordCount(2);
        request.setSortColumnType(UiSortColumnType.METADATA);
        request.setSortColumnName("Name");
        request.setSortOrder("DESCENDING");
        UISiteTitleStatusData data = service.getSiteTitleStatusData(request);
        assertEquals(5, data.getTotalCount());
        UISiteTitleStatusRecord first = data.getUiSiteTitleStatusRecords().get(0);
        assertEquals(Long.valueOf(105), first.getTitleId());
        assertEquals(Long.valueOf(104), data.getUiSiteTitleStatusRecords().get(1).getTitleId());
        assertEquals("Echo Valley", first.getMetadata().get(0).getValue());
        assertEquals("TITLE", first.getMetadata().get(0).getAssetType());
        assertEquals("", first.getMetadata().get(3).getAssetType());
        assertTrue(first.isDistributionTitle());

        request.setSiteId(5);
        request.setStartIndex(1);
        request.setMaxRecordCount(10);
        request.setSortColumnType(UiSortColumnType.SITE);
        request.setSortOrder("ASCENDING");
        data = service.getSiteTitleStatusData(request);
        assertEquals(4, data.getTotalCount());
        assertEquals(3, data.getUiSiteTitleStatusRecords().size());
        assertEquals("DEPLOYED", data.getUiSiteTitleStatusRecords().get(0).getStatus());
        assertEquals("FAILED", data.getUiSiteTitleStatusRecords().get(1).getStatus());
        assertFalse(data.getUiSiteTitleStatusRecords().get(1).isDistributionTitle());
    }

    @Test
    public void titleActionsAndJobInfo() throws Exception {
        assertEquals(Arrays.asList(201L), service.distributeImmediately(2, Arrays.asList(104L, 201L)));
        assertEquals("IN_PROGRESS", SiteStore.get().getDistributionSiteTitle(104L).getStatus().name());
        service.deleteLocalTitles(5, Arrays.asList(201L));
        assertFalse(treeNode(5, 3).isError());

        service.runTemplate(2, Arrays.asList(101L, 102L), "Transcode HD");
        List<String> sent = SiteStore.get().getSentMessages();
        assertEquals(2, sent.size());
        assertTrue(sent.get(1).contains("_template=Transcode HD") && sent.get(1).contains("titleId=102"));

        assertEquals(Arrays.asList("Transcode HD", "Quality Check", "Republish Metadata"), service.getTemplateNames(2));
        assertEquals(Long.valueOf(2), service.getJobInfoForSite(2).getTimerJobId());
        assertNull(service.getJobInfoForSite(3).getTimerJobId());
        assertEquals("ftp-us-1", service.getResourcesInGroup("FTP Servers").get(12L));
    }

    @Test
    public void callerWithoutTheRoleIsRefused() throws Exception {
        System.setProperty("sites.user.roles", "Sites_View");
        try {
            service.delete(4);
            fail();
        } catch (NeptuneException e) {
            assertNotNull(treeNode(4, 2));
        }
    }
}
