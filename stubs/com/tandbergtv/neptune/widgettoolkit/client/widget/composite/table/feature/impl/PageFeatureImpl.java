/* Stand-in for the host toolkit table's paging feature implementation. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.impl;

import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.PageFeature;

/** Paging state: page 1 of pages of {@link #DEFAULT_PAGE_SIZE} records (or the given size). */
public class PageFeatureImpl implements PageFeature {
    public static final int DEFAULT_PAGE_SIZE = 20;
    private final int pageSize;
    private int pageNumber = 1;
    private int recordCount = -1;

    public PageFeatureImpl() {
        this(DEFAULT_PAGE_SIZE);
    }

    public PageFeatureImpl(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }

    public void reset() {
        pageNumber = 1;
    }
}
