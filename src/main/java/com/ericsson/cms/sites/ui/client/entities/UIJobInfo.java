package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * UI Entity data container class for holding job related parameters
 * 
 */
public class UIJobInfo implements IsSerializable
{
    /** Context id. */
    private Long contextId;

    /** Timer job id. */
    private Long timerJobId;

    /**
     * @return the contextId
     */
    public Long getContextId()
    {
        // Both ids are boxed and stay null until set, so callers must allow for a missing context
        // id.
        return contextId;
    }

    /**
     * @param contextId the contextId to set
     */
    public void setContextId(Long contextId)
    {
        this.contextId = contextId;
    }

    /**
     * @return the timerJobId
     */
    public Long getTimerJobId()
    {
        // Null until set, so callers must check before unboxing.
        return timerJobId;
    }

    /**
     * @param timerJobId the timerJobId to set
     */
    public void setTimerJobId(Long timerJobId)
    {
        this.timerJobId = timerJobId;
    }

}
