/* Stand-in for the host toolkit table's record: one row, identified by its key. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table;

/** A table row with its key. */
public interface Record<K> {
    K getKey();
}
