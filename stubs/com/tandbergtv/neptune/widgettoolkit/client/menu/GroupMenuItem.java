/* Stand-in for the host toolkit's group menu item: a named menu holding sub-items. */
package com.tandbergtv.neptune.widgettoolkit.client.menu;

import java.util.List;

/** Menu group; the host shows its items as a sub-menu. */
public class GroupMenuItem extends MenuItemBase {
    private final List<MenuItemBase> items;

    public GroupMenuItem(String name, List<MenuItemBase> items) {
        super(name);
        this.items = items;
    }

    public List<MenuItemBase> getItems() {
        return items;
    }
}
