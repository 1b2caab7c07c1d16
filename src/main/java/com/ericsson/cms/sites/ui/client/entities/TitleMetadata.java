/*
 * Carries one name and value pair, with the type of asset holding it, between server and GWT
 * client; the fields are set only through the three-argument constructor, and the empty
 * constructor is there for GWT RPC deserialisation.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * One metadata value of a title: the field name (its path), the value and the type of the asset
 * that holds the field.
 */
public class TitleMetadata implements IsSerializable {
    private String name;
    private String value;
    private String assetType;

    public TitleMetadata() {
    }

    public TitleMetadata(String name, String value, String assetType) {
        this.name = name;
        this.value = value;
        this.assetType = assetType;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getAssetType() {
        return assetType;
    }
}
