package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Site plugin types
 *
 */
public enum UIStatusPluginType implements IsSerializable
{
	/**
	 * Distribution Plugin Type
	 */
	DISTRIBUTION_STATUS,
	/**
	 * Deployment Plugin Type
	 */
	DEPLOYMENT_STATUS,
	/**
	 * Unknown type
	 */
	UNKNOWN;
	
}
