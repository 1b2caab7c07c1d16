/*
 * Carries the paging and sort of one targeted titles page from TargetedTitlesDataProvider to the
 * site service; all fields are plain values set one by one before the call.
 */
package com.ericsson.cms.sites.ui.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * One page request of a site's targeted titles: the site, the page (start index and size) and the
 * sort (column name, its type and asset type, and the order as a SortingOrder constant name,
 * "ASCENDING" or "DESCENDING").
 */
public class UiTargetedTitlesRequest implements IsSerializable {
    private int siteId;
    /**
     * Zero-based index of the first title: page 2 with size 25 starts at 25.
     */
    private int startIndex;
    /**
     * The page size taken from the page feature.
     */
    private int maxRecordCount;
    /**
     * The three sort fields stay null when no column matches the sort name; sortColumnAssetType is
     * set only for metadata columns, title and status columns leave it null.
     */
    private String sortColumnName;
    private UiSortColumnType sortColumnType;
    private String sortColumnAssetType;
    /**
     * Ascending unless setSortOrder is called.
     */
    private String sortOrder = "ASCENDING";

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getMaxRecordCount() {
        return maxRecordCount;
    }

    public void setMaxRecordCount(int maxRecordCount) {
        this.maxRecordCount = maxRecordCount;
    }

    public String getSortColumnName() {
        return sortColumnName;
    }

    public void setSortColumnName(String sortColumnName) {
        this.sortColumnName = sortColumnName;
    }

    public UiSortColumnType getSortColumnType() {
        return sortColumnType;
    }

    public void setSortColumnType(UiSortColumnType sortColumnType) {
        this.sortColumnType = sortColumnType;
    }

    public String getSortColumnAssetType() {
        return sortColumnAssetType;
    }

    public void setSortColumnAssetType(String sortColumnAssetType) {
        this.sortColumnAssetType = sortColumnAssetType;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }
}
