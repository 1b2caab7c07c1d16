/*
 * Row bean for the local title list: the local title id, the name of the site it is at, and its
 * metadata pairs.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * A local title at a site, with the metadata of the table {@link #METADATA_TABLE_NAME}.
 */
public class UITitleSiteListItem implements IsSerializable {
    /** Metadata table whose columns the local title list shows. */
    public static final String METADATA_TABLE_NAME = "site.title.Metadata";

    private Long localTitleId;
    private String siteName;
    private ArrayList<TitleMetadata> metadata = new ArrayList<TitleMetadata>();

    public UITitleSiteListItem() {
    }

    /**
     * Copies the given entries into the item's own list, so later changes to the caller's list do
     * not show here; a null list throws.
     */
    public UITitleSiteListItem(Long localTitleId, String siteName, List<TitleMetadata> metadata) {
        this.localTitleId = localTitleId;
        this.siteName = siteName;
        this.metadata.addAll(metadata);
    }

    public Long getLocalTitleId() {
        return localTitleId;
    }

    public String getSiteName() {
        return siteName;
    }

    public List<TitleMetadata> getMetadata() {
        return metadata;
    }
}
