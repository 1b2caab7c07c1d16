/*
 * Checks that DistributionPortletServiceImpl refuses getData for a user whose roles, set through
 * sites.user.roles, lack Sites_View.
 */
package com.ericsson.cms.sites.ui.server.portlet.distribution;

import com.ericsson.cms.sites.core.SiteStore;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

import org.junit.After;
import org.junit.Test;

/** DistributionPortletServiceImpl over the seeded store. */
public class DistributionPortletServiceImplTest {

    @After
    public void tearDown() {
        System.clearProperty("sites.user.roles");
        // The property is cleared and the store reset so that later tests see the seeded roles and
        // data.
        SiteStore.reset();
    }

    @Test(expected = NeptuneException.class)
    public void getDataRefusesUserWithoutViewRole() throws NeptuneException {
        // Sites_Create without Sites_View is not enough to read the portlet data.
        System.setProperty("sites.user.roles", "Sites_Create");
        SiteStore.reset();
        new DistributionPortletServiceImpl().getData();
    }
}
