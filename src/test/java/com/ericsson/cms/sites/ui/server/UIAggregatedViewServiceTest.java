package com.ericsson.cms.sites.ui.server;

import static org.junit.Assert.assertEquals;

import com.ericsson.cms.sites.core.SiteStore;
import com.ericsson.cms.sites.ui.client.entities.UIStatusCount;
import com.ericsson.cms.sites.ui.client.entities.UIStatusCountItem;
import com.ericsson.cms.sites.ui.client.entities.UITitleSiteListItem;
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
        rows.add(result.getTotalCount() + " " + result.getStatuses());
        for (UIStatusCountItem item : result.getItems()) {
            StringBuilder row = new StringBuilder(item.getMasterTitleId() + ":");
            for (String status : result.getStatuses()) {
                row.append(item.getCount(status)).append(',');
            }
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    public void countsPerMasterTitleAndStatus() throws Exception {
        assertEquals(Arrays.asList("7 [DISTRIBUTED, FAILED, IN_PROGRESS, SCHEDULED]", "1:1,1,0,0,", "2:2,0,0,0,",
                "3:0,0,1,0,", "4:0,0,0,1,", "5:1,0,0,0,", "6:1,0,0,0,", "7:0,0,1,0,"), rows(1, 1, 20, true));
        // tracking site 5 also follows titles 201 and 202 of site 3: not counted for site 2
        assertEquals(Arrays.asList("3 [DEPLOYED, IN_PROGRESS]", "1:2,0,", "2:0,1,", "3:0,1,"), rows(2, 1, 20, false));
    }

    @Test
    public void pagesMasterTitles() throws Exception {
        assertEquals(Arrays.asList("7 [DISTRIBUTED, FAILED, IN_PROGRESS, SCHEDULED]", "4:0,0,0,1,", "5:1,0,0,0,",
                "6:1,0,0,0,"), rows(1, 2, 3, true));
        assertEquals(2, rows(1, 3, 3, true).size());
    }

    @Test
    public void listsLocalTitlesOfOneMasterTitleAndStatus() throws Exception {
        List<String> items = new ArrayList<String>();
        for (UITitleSiteListItem item : service.getLocalTitleSiteList(1, 2, true, "DISTRIBUTED").getPagedItems(0, 9)) {
            items.add(item.getLocalTitleId() + "@" + item.getSiteName() + ":" + item.getMetadata().get(0).getValue());
        }
        assertEquals(Arrays.asList("102@Nordic VOD:Blue Harbour", "202@Iberia Cable:Blue Harbour"), items);
        assertEquals("Shared Headend",
                service.getLocalTitleSiteList(2, 1, false, "DEPLOYED").getPagedItems(1, 1).get(0).getSiteName());
    }

    @Test(expected = NeptuneException.class)
    public void refusesAUserWithoutSitesView() throws Exception {
        System.setProperty("sites.user.roles", "Sites_Modify");
        service.getLocalTitleSiteList(1, 2, true, "DISTRIBUTED");
    }
}
