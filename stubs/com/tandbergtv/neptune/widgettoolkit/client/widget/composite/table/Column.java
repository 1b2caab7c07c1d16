/* Stand-in for the host toolkit table's column: name, header text and the view of each cell. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table;

import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.View;

/** A table column; {@link #getName()} is what a sort feature records. */
public interface Column<V, R> {
    String getName();

    String getDisplayName();

    /** Style of the column's data cells, or null. */
    String getCellStyle();

    /** Whether clicking the header sorts by this column (needs a sort feature on the table). */
    boolean isSortable();

    View<V> getView(R record);
}
