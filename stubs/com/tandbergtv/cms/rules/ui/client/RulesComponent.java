/* Stand-in for the rules component's client driver: its security and its "create rule set" page anchor. */
package com.tandbergtv.cms.rules.ui.client;

import com.google.gwt.user.client.History;
import com.tandbergtv.cms.rules.ui.client.data.Packages;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneApplication;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;

/** The rules component as other components reach it. */
public class RulesComponent {
	/** History token of the rules component's page that creates a rule set. */
	public static final String CREATE_ANCHOR = "Rules.Create";

	private static final RulesComponent INSTANCE = new RulesComponent();

	public static RulesComponent getInstance() {
		return INSTANCE;
	}

	/** The host application's security. */
	public NeptuneSecurity getSecurity() {
		return NeptuneApplication.getApplication().getSecurity();
	}

	/** Moves the history to the rules component's page creating a rule set of the package for the site. */
	public void setNewRuleAnchor(Packages pkgType, Integer siteId) {
		History.newItem(CREATE_ANCHOR + "?package=" + pkgType.name() + "&siteId=" + siteId);
	}
}
