/* Stand-in for the host toolkit table's base column: holds name, header text, cell style, sortable flag. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table;

/** Base column; subclasses give {@link #getView}. */
public abstract class ColumnBase<V, R> implements Column<V, R> {
    private final String name;
    private final String displayName;
    private String cellStyle;
    private boolean sortable;

    public ColumnBase(String name, String displayName) {
        this.name = name;
        this.displayName = displayName;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getCellStyle() {
        return cellStyle;
    }

    public void setCellStyle(String cellStyle) {
        this.cellStyle = cellStyle;
    }

    public boolean isSortable() {
        return sortable;
    }

    public void setSortable(boolean sortable) {
        this.sortable = sortable;
    }
}
