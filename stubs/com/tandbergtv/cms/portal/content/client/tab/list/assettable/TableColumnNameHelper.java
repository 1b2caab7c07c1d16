/* Stand-in for the content component's asset table helper naming a column by field and section. */
package com.tandbergtv.cms.portal.content.client.tab.list.assettable;

public class TableColumnNameHelper {
    /** Joins field name and section (asset type); a null section counts as empty. */
    public static String getColumnName(String name, String section) {
        return (section == null ? "" : section) + "/" + name;
    }
}
