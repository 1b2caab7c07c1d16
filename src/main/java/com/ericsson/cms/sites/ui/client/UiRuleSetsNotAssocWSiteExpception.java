/*
 * Carries the text of rule set ids not associated with the site and passes the same text to the
 * parent constructor.
 */
package com.ericsson.cms.sites.ui.client;

import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

/**
 * Refusal to dissociate rule sets that are not associated with the site; carries their ids as one
 * text ("3, 7").
 */
public class UiRuleSetsNotAssocWSiteExpception extends NeptuneException {
    private String ruleSets;

    /**
     * Leaves ruleSets null; used by GWT RPC deserialization.
     */
    public UiRuleSetsNotAssocWSiteExpception() {
    }

    public UiRuleSetsNotAssocWSiteExpception(String ruleSets) {
        super(ruleSets);
        this.ruleSets = ruleSets;
    }

    public String getRuleSets() {
        return ruleSets;
    }
}
