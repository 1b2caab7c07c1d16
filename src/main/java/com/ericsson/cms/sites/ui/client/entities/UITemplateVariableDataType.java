package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Template variable data types
 *
 */
public enum UITemplateVariableDataType implements IsSerializable
{
	/**
	 * Unknown data type
	 */
	UNKNOWN,
	/**
	 * Integer data type
	 */
	INTEGER,
	/**
	 * String data type
	 */
	STRING,
	/**
	 * Boolean data type
	 */
	BOOLEAN,
	/**
	 * Date data type
	 */
	DATE
}
