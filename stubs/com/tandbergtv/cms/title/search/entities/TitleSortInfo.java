/* Stand-in for the title search's sort request. */
package com.tandbergtv.cms.title.search.entities;

import com.tandbergtv.workflow.util.SortingOrder;

public class TitleSortInfo {
    private final String columnName;
    private final String assetType;
    private final SortingOrder order;
    private final Class<?> entityClass;

    public TitleSortInfo(String columnName, String assetType, SortingOrder order, Class<?> entityClass) {
        this.columnName = columnName;
        this.assetType = assetType;
        this.order = order;
        this.entityClass = entityClass;
    }

    public String getColumnName() {
        return columnName;
    }

    public SortingOrder getOrder() {
        return order;
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }
}
