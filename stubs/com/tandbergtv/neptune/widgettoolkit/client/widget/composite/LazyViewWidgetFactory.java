/* Stand-in for the host toolkit's lazy view factory: hands the host a view's widget, built on first use, and its anchor listener. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite;

import com.google.gwt.user.client.ui.Widget;
import com.tandbergtv.neptune.widgettoolkit.client.menu.WidgetMenuItem;

/** Factory of a lazily built view; the host asks {@link #getInstance()} when the menu item is shown. */
public class LazyViewWidgetFactory {
    /** A view built on first {@link #getWidget()}; receives the anchor part after the menu item's anchor. */
    public interface LazyView extends WidgetMenuItem.AnchorChangeListener {
        /** Returns the view's widget, building it on the first call. */
        Widget getWidget();
    }

    private final LazyView view;

    public LazyViewWidgetFactory(LazyView view) {
        this.view = view;
    }

    public Widget getInstance() {
        return view.getWidget();
    }

    public WidgetMenuItem.AnchorChangeListener getAnchorChangeListener() {
        return view;
    }
}
