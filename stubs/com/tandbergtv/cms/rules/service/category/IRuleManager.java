/* Stand-in for the rules component's rule manager: rule sets per site and package. */
package com.tandbergtv.cms.rules.service.category;

import com.tandbergtv.marvin.udt.TreRuleSet;

import java.util.List;

public interface IRuleManager {
    List<TreRuleSet> getRuleSetBySitePackage(int siteId, String packageName);

    /**
     * All or nothing; a refusal (RuleSetsNotAssocWSiteExpception, RuleSetsAssocWJobExpception)
     * arrives wrapped two levels deep in a RuntimeException.
     */
    void disassociateRuleSetsSite(List<Integer> ruleSetIds, int siteId);
}
