/* Stand-in for the host toolkit table's cell view: the widget of one cell. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view;

import com.google.gwt.user.client.ui.Widget;

/** The widget shown in one table cell; the table calls {@link #release()} when the row goes. */
public interface View<V> {
    Widget getWidget();

    String getStyleName();

    void release();
}
