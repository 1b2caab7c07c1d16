/* Stand-in for the job entity: a job of a context, using rule sets; a schedule-only job is a timer job. */
package com.tandbergtv.watchpoint.pmm.entities;

import java.util.Set;

public class Job {
    private final long id;
    private final String name;
    private final long contextId;
    private final boolean scheduleOnly;
    private final Set<Integer> ruleSetIds;

    public Job(long id, String name, long contextId, boolean scheduleOnly, Set<Integer> ruleSetIds) {
        this.id = id;
        this.name = name;
        this.contextId = contextId;
        this.scheduleOnly = scheduleOnly;
        this.ruleSetIds = ruleSetIds;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getContextId() {
        return contextId;
    }

    public boolean isScheduleOnly() {
        return scheduleOnly;
    }

    public Set<Integer> getRuleSetIds() {
        return ruleSetIds;
    }
}
