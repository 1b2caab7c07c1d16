/* Stand-in for the host toolkit's menu item base: an entry of the host's menu bar. */
package com.tandbergtv.neptune.widgettoolkit.client.menu;

/** A named menu entry; the anchor is the names of it and its groups joined with ".". */
public abstract class MenuItemBase {
    private final String name;

    protected MenuItemBase(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
