/* Stand-in for the job context of a site. */
package com.tandbergtv.watchpoint.pmm.entities;

import com.ericsson.cms.sites.core.SiteStore;

import java.util.Collection;

public class Context {
    private final long id;

    public Context(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public Collection<Job> getJobs() {
        return SiteStore.get().getJobsByContext(id);
    }
}
