/* Stand-in for the host toolkit table's paging feature: page number, page size and record count. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature;

/** Paging state shared by a table and its data provider; pages count from 1. */
public interface PageFeature {
    int getPageNumber();

    void setPageNumber(int pageNumber);

    int getPageSize();

    /** Total number of records, or -1 when unknown. */
    int getRecordCount();

    void setRecordCount(int recordCount);

    /** Back to page 1. */
    void reset();
}
