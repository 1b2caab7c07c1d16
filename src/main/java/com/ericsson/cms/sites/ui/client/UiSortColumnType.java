/*
 * Tells the server which kind of property a sort column names in each targeted titles page
 * request.
 */
package com.ericsson.cms.sites.ui.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * What a targeted titles sort column is: a title property, a metadata field, or a site property.
 */
public enum UiSortColumnType implements IsSerializable {
    TITLE, METADATA, SITE
}
