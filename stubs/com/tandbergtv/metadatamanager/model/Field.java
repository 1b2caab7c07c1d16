/* Stand-in for the metadata manager's field: a metadata table column, or its value for one title. */
package com.tandbergtv.metadatamanager.model;

public class Field {
    private final String name;
    private final String sectionName;
    private final String displayName;
    private final String dataType;
    private String value;

    /** name is the field's path; sectionName the type of the asset holding it ("" for none). */
    public Field(String name, String sectionName, String displayName, String dataType) {
        this.name = name;
        this.sectionName = sectionName;
        this.displayName = displayName;
        this.dataType = dataType;
    }

    public Field withValue(String value) {
        Field f = new Field(name, sectionName, displayName, dataType);
        f.value = value;
        return f;
    }

    public String getName() {
        return name;
    }

    public String getTtvXPath() {
        return name;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** STRING, INTEGER, FLOAT, DATE, TIME or BOOLEAN. */
    public String getDataType() {
        return dataType;
    }

    public String getValue() {
        return value;
    }

    /** The asset holding the field, or null when the field belongs to no asset. */
    public Asset getParentAsset() {
        return sectionName == null || sectionName.isEmpty() ? null : new Asset(sectionName);
    }

    /** The asset a field belongs to, known here by its type. */
    public static class Asset {
        private final String assetType;

        public Asset(String assetType) {
            this.assetType = assetType;
        }

        public String getAssetType() {
            return assetType;
        }
    }
}
