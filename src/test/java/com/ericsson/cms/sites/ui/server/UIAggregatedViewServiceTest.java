/*
 * Calls UIAggregatedViewService directly against the store, with no GWT involved. rows() flattens
 * a paged status count into strings, so a single assertEquals checks the total, the status columns
 * and every per-title count in order. The store is reset before each test and the role override is
 * cleared after it.
 */
package com.ericsson.cms.sites.ui.server;

import static org.junit.Assert.assertEquals;

import com.ericsson.cms.sites.core.SiteStore;
import com.ericsson.cms.sites.ui.client.entities.UIStatusCount;
import com.ericsson.cms.sites.ui.client.entities.UIStatusCountItem;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Over the seed: logical site 1 (distribution sites 2, 3), site 2 (tracking sites 4, 5; 5 shared with 3). */
public class UIAggregatedViewServiceTest {
    private UIAggregatedViewService service;

    @Before
    public void setUp() {
        // The store is one static instance, so without this reset one test's changes would carry
        // into the next.
        SiteStore.reset();
        service = new UIAggregatedViewService();
    }

    @After
    public void tearDown() {
        System.clearProperty("sites.user.roles");
    }

    /** "masterId:count,count,..." per row, in the order of the result's statuses. */
    private List<String> rows(int siteId, int page, int size, boolean distribution) throws NeptuneException {
        UIStatusCount result = service.getPagedStatusCount(siteId, page, size, distribution);
        List<String> rows = new ArrayList<String>();
        // The first entry holds the total and the status columns, for example "3 [DEPLOYED,
        // IN_PROGRESS]".
        rows.add(result.getTotalCount() + " " + result.getStatuses());
        for (UIStatusCountItem item : result.getItems()) {
            StringBuilder row = new StringBuilder(item.getMasterTitleId() + ":");
            for (String status : result.getStatuses()) {
                // A comma follows every count, so "1:2,0," means master 1 has 2 DEPLOYED and 0
                // IN_PROGRESS titles.
                row.append(item.getCount(status)).append(',');
            }
            rows.add(row.toString());
        }
        return rows;
    }

    /**
     * With distribution false, the counts are of tracking-site titles under site 2. Page 1 of size
     * 20 holds all three masters, which is why the total and the row count agree.
     */
    @Test
    public void countsPerMasterTitleAndStatus() throws Exception {
        // tracking site 5 also follows titles 201 and 202 of site 3: not counted for site 2
        assertEquals(Arrays.asList("3 [DEPLOYED, IN_PROGRESS]", "1:2,0,", "2:0,1,", "3:0,1,"), rows(2, 1, 20, false));
    }

    @Test(expected = NeptuneException.class)
    public void refusesAUserWithoutSitesView() throws Exception {
        // A set property replaces the seeded roles, so this user has Sites_Modify but no
        // Sites_View.
        System.setProperty("sites.user.roles", "Sites_Modify");
        service.getLocalTitleSiteList(1, 2, true, "DISTRIBUTED");
    }
}
