/* Stand-in for the host toolkit table's sort feature: the sort column and direction. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature;

/** Sort state a table changes when a sortable column header is clicked. */
public class SortFeature {
    private String sortColumnName;
    private boolean ascending;

    public SortFeature(String sortColumnName, boolean ascending) {
        this.sortColumnName = sortColumnName;
        this.ascending = ascending;
    }

    public String getSortColumnName() {
        return sortColumnName;
    }

    public boolean isAscending() {
        return ascending;
    }

    /** Sorts by the column; the same column again flips the direction, another starts ascending. */
    public void sortBy(String columnName) {
        ascending = !columnName.equals(sortColumnName) || !ascending;
        sortColumnName = columnName;
    }
}
