package com.ericsson.cms.sites.ui.server.portlet.distribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ericsson.cms.sites.core.SiteStore;
import com.ericsson.cms.sites.ui.client.portlet.distribution.DistributionPortletRecord;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** DistributionPortletServiceImpl over the seeded store (site.portlets.distribution.total=5). */
public class DistributionPortletServiceImplTest {

    @Before
    public void setUp() {
        SiteStore.reset();
    }

    @After
    public void tearDown() {
        System.clearProperty("sites.user.roles");
        SiteStore.reset();
    }

    /**
     * Recent site titles over masters 6,7,1,3,2,5,8; re-distributing title 101 makes master 1 the
     * most recent. One record per master, the five most recent, each with the status aggregated
     * over all its site titles.
     */
    @Test
    public void getDataListsRecentMasterTitlesWithAggregatedStatus() throws NeptuneException {
        SiteStore.get().distributeImmediately(2, Arrays.asList(101L));
        List<DistributionPortletRecord> records = new DistributionPortletServiceImpl().getData().getRecords();
        List<Long> ids = new ArrayList<Long>();
        List<String> statuses = new ArrayList<String>();
        for (DistributionPortletRecord record : records) {
            ids.add(record.getTitleId());
            statuses.add(record.getStatus());
        }
        assertEquals(Arrays.asList(1L, 6L, 7L, 3L, 2L), ids);
        // 1: IN_PROGRESS+FAILED+FAILED; 6: DISTRIBUTED+IN_PROGRESS; 2: DISTRIBUTED only
        assertEquals(Arrays.asList("FAILED", "IN_PROGRESS", "IN_PROGRESS", "IN_PROGRESS", "DISTRIBUTED"), statuses);
        assertEquals("Arctic Light", records.get(0).getMetadata().get(0).getValue());
    }

    @Test(expected = NeptuneException.class)
    public void getDataRefusesUserWithoutViewRole() throws NeptuneException {
        System.setProperty("sites.user.roles", "Sites_Create");
        SiteStore.reset();
        new DistributionPortletServiceImpl().getData();
    }
}
