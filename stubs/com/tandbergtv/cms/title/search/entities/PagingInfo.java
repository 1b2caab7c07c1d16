/* Stand-in for the title search's page request. */
package com.tandbergtv.cms.title.search.entities;

public class PagingInfo {
    private final int startIndex;
    private final int maxRecords;

    public PagingInfo(int startIndex, int maxRecords) {
        this.startIndex = startIndex;
        this.maxRecords = maxRecords;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public int getMaxRecords() {
        return maxRecords;
    }
}
