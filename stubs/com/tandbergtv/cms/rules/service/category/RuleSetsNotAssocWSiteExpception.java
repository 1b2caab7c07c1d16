/* Stand-in for the rules component's refusal: rule sets not associated with the site. */
package com.tandbergtv.cms.rules.service.category;

import java.util.List;

public class RuleSetsNotAssocWSiteExpception extends Exception {
    private final List<Integer> ruleSets;

    public RuleSetsNotAssocWSiteExpception(List<Integer> ruleSets) {
        super("Rule sets not associated with the site: " + ruleSets);
        this.ruleSets = ruleSets;
    }

    public List<Integer> getRuleSets() {
        return ruleSets;
    }
}
