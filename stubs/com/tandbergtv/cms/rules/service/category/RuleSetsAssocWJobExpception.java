/* Stand-in for the rules component's refusal: rule sets still used by jobs. */
package com.tandbergtv.cms.rules.service.category;

import java.util.List;

public class RuleSetsAssocWJobExpception extends Exception {
    private final List<RuleSetJobsAssoc> issues;

    public RuleSetsAssocWJobExpception(List<RuleSetJobsAssoc> issues) {
        super("Rule sets used by jobs");
        this.issues = issues;
    }

    public List<RuleSetJobsAssoc> getIssues() {
        return issues;
    }

    /** A rule set with the names of the jobs using it. */
    public static class RuleSetJobsAssoc {
        private final int ruleSetId;
        private final List<String> jobNames;

        public RuleSetJobsAssoc(int ruleSetId, List<String> jobNames) {
            this.ruleSetId = ruleSetId;
            this.jobNames = jobNames;
        }

        public int getRuleSetId() {
            return ruleSetId;
        }

        public List<String> getJobNames() {
            return jobNames;
        }
    }
}
