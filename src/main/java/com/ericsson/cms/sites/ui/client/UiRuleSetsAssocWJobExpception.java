/*
 * Carries, over GWT RPC, the rule sets that could not be dissociated because jobs use them;
 * callers read getIssues to show each rule set with its jobs.
 */
package com.ericsson.cms.sites.ui.client;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

import java.util.ArrayList;
import java.util.List;

/**
 * Refusal to dissociate rule sets that jobs still use: one issue per rule set, naming its jobs.
 */
public class UiRuleSetsAssocWJobExpception extends NeptuneException {
    /**
     * Empty by default; the list constructor keeps the given list itself, so passing null makes
     * getIssues return null.
     */
    private List<UiRuleSetJobsAssoc> issues = new ArrayList<UiRuleSetJobsAssoc>();

    /**
     * The no-argument constructors let GWT RPC rebuild these objects on the client.
     */
    public UiRuleSetsAssocWJobExpception() {
    }

    public UiRuleSetsAssocWJobExpception(List<UiRuleSetJobsAssoc> issues) {
        this.issues = issues;
    }

    public List<UiRuleSetJobsAssoc> getIssues() {
        return issues;
    }

    /** A rule set id with the names of the jobs using it, joined by ", ". */
    public static class UiRuleSetJobsAssoc implements IsSerializable {
        private String ruleSetId;
        private String jobNames;

        public UiRuleSetJobsAssoc() {
        }

        public UiRuleSetJobsAssoc(String ruleSetId, String jobNames) {
            this.ruleSetId = ruleSetId;
            this.jobNames = jobNames;
        }

        public String getRuleSetId() {
            return ruleSetId;
        }

        public String getJobNames() {
            return jobNames;
        }
    }
}
