/* Stand-in for the rules component's role names. */
package com.tandbergtv.cms.rules.ui.client.common;

/** Roles of the rules component. */
public class Permissions {
	public static final String CREATE = "RuleManagement_Create";
	public static final String MODIFY = "RuleManagement_Modify";
}
