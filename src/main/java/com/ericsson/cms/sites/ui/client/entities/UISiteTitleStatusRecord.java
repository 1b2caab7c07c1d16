/*
 * Row bean for the targeted titles list, filled on the server and sent by GWT RPC; status is free
 * text, and metadata starts as an empty list that the getter hands out live, so callers may add
 * entries to it directly.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * One title of a site with its status there and its metadata, as a row of the targeted titles
 * list.
 */
public class UISiteTitleStatusRecord implements IsSerializable {
    private Long titleId;
    private String status;
    private List<TitleMetadata> metadata = new ArrayList<TitleMetadata>();
    private boolean distributionTitle;

    public Long getTitleId() {
        return titleId;
    }

    public void setTitleId(Long titleId) {
        this.titleId = titleId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<TitleMetadata> getMetadata() {
        return metadata;
    }

    public void setMetadata(List<TitleMetadata> metadata) {
        this.metadata = metadata;
    }

    public void setDistributionTitle(boolean distributionTitle) {
        this.distributionTitle = distributionTitle;
    }
}
