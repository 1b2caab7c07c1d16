package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Site types
 *
 */
public enum UISiteType implements IsSerializable
{
	/**
	 * Logical site type
	 */
	LOGICAL,
	/**
	 * Distribution site
	 */
	DISTRIBUTION,
	/**
	 * Tracking site
	 */
	TRACKING;
	
}
