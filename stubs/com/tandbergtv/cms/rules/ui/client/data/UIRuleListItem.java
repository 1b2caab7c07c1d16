/* Stand-in for the rules component's client rule set list row. */
package com.tandbergtv.cms.rules.ui.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

public class UIRuleListItem implements IsSerializable {
    private int id;
    private String name;
    private boolean enabled;
    private String description;
    private String updateDate;

    public UIRuleListItem() {
    }

    public UIRuleListItem(int id, String name, boolean enabled, String description, String updateDate) {
        this.id = id;
        this.name = name;
        this.enabled = enabled;
        this.description = description;
        this.updateDate = updateDate;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getDescription() {
        return description;
    }

    public String getUpdateDate() {
        return updateDate;
    }
}
