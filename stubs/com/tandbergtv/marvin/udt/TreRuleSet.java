/* Stand-in for the rule engine's rule set, with the package and the sites it is associated with. */
package com.tandbergtv.marvin.udt;

import java.util.Date;
import java.util.Set;

public class TreRuleSet {
    private final int ruleSetId;
    private final String ruleName;
    private final String packageName;
    private final boolean enabled;
    private final Date updateDate;
    private final Set<Integer> siteIds;

    public TreRuleSet(int ruleSetId, String ruleName, String packageName, boolean enabled, Date updateDate,
                    Set<Integer> siteIds) {
        this.ruleSetId = ruleSetId;
        this.ruleName = ruleName;
        this.packageName = packageName;
        this.enabled = enabled;
        this.updateDate = updateDate;
        this.siteIds = siteIds;
    }

    public int getRuleSetId() {
        return ruleSetId;
    }

    public String getRuleName() {
        return ruleName;
    }

    public String getPackageName() {
        return packageName;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public Set<Integer> getSiteIds() {
        return siteIds;
    }
}
