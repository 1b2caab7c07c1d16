package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Distribution start options:
 * 
 */
public enum UIDistributionOption implements IsSerializable 
{
	/** Start distribution immediately. */ 
	IMMEDIATE, 
	/** Start distribution at specified date and time. */
	TIMED, 
	/** Start distribution manually by user. */
	MANUAL
}
