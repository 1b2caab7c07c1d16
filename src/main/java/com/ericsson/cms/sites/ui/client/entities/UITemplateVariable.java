/*
 * Describes one required template variable; UITemplateInfo stores these under the variable name,
 * and dataType is what callers read to tell what kind of value the variable takes.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * A variable a distribution template requires: the name it is mapped to and its data type.
 */
public class UITemplateVariable implements IsSerializable {
    private String mappedName;
    private UITemplateVariableDataType dataType;

    public void setMappedName(String mappedName) {
        this.mappedName = mappedName;
    }

    public UITemplateVariableDataType getDataType() {
        return dataType;
    }

    public void setDataType(UITemplateVariableDataType dataType) {
        this.dataType = dataType;
    }
}
