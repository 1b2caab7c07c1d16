/*
 * Role names checked through NeptuneSecurity.isUserInRole; EDIT maps to the "Sites_Modify" role,
 * and RUN_TEMPLATE and ASSETMANAGEMENT_DELETE name roles of other areas.
 */
package com.ericsson.cms.sites.ui.client;

public class Permissions 
{
	public static final String CREATE = "Sites_Create";
	public static final String VIEW = "Sites_View";
	public static final String EDIT = "Sites_Modify";
	public static final String DELETE = "Sites_Delete";
	public static final String TARGET = "Sites_Target";
	public static final String DISTRIBUTE = "Sites_Distribute";
	public static final String RUN_TEMPLATE = "WorkOrderManagement_Create";
	public static final String ASSETMANAGEMENT_DELETE = "AssetManagement_Delete";

}
