/* Stand-in for the host toolkit's widget menu item: a named menu entry showing a factory's widget. */
package com.tandbergtv.neptune.widgettoolkit.client.menu;

import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.LazyViewWidgetFactory;

/** Menu item whose page is the factory's widget; anchors below the item go to its listener. */
public class WidgetMenuItem extends MenuItemBase {
    /** Receives the rest of the history token after the item's anchor. */
    public interface AnchorChangeListener {
        void anchorChanged(String anchor);
    }

    private final LazyViewWidgetFactory factory;
    private final AnchorChangeListener listener;

    public WidgetMenuItem(String name, LazyViewWidgetFactory factory, AnchorChangeListener listener) {
        super(name);
        this.factory = factory;
        this.listener = listener;
    }

    public LazyViewWidgetFactory getFactory() {
        return factory;
    }

    public AnchorChangeListener getAnchorChangeListener() {
        return listener;
    }
}
