/* Stand-in for the content component's UI table column: a metadata field shown as a column. */
package com.tandbergtv.cms.portal.content.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

public class UiColumn implements IsSerializable {
    /** Data type of a column's values. */
    public enum DataType {
        STRING, INTEGER, FLOAT, DATE, TIME, BOOLEAN
    }

    private String name;
    private String sectionName;
    private String displayName;
    private DataType dataType;

    public UiColumn() {
    }

    public UiColumn(String name, String sectionName, String displayName, DataType dataType) {
        this.name = name;
        this.sectionName = sectionName;
        this.displayName = displayName;
        this.dataType = dataType;
    }

    public String getName() {
        return name;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public DataType getDataType() {
        return dataType;
    }
}
