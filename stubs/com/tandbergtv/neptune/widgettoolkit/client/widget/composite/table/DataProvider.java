/* Stand-in for the host toolkit table's data provider: columns and pages of records for a Table. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table;

import com.google.gwt.user.client.rpc.AsyncCallback;

import java.util.List;

/** Source of a {@link Table}'s columns and rows. */
public interface DataProvider<K, R extends Record<K>> {
    List<Column<?, R>> getColumns();

    void getRecord(K key, AsyncCallback<R> callback);

    /** Fetches the rows of the current page (the provider reads its page feature itself). */
    void getRecords(AsyncCallback<List<R>> callback);

    void initialize(AsyncCallback<Void> callback);

    /** Whether the table shows a check box per row. */
    boolean isCheckboxEnabled();

    /** Whether the provider sets the page feature's record count, so the table shows "page x of y". */
    boolean isRecordCountEnabled();
}
