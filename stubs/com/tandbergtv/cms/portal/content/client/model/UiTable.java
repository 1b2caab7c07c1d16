/* Stand-in for the content component's UI table specification: the columns of a metadata table. */
package com.tandbergtv.cms.portal.content.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

public class UiTable implements IsSerializable {
    private List<UiColumn> columns = new ArrayList<UiColumn>();

    public List<UiColumn> getColumns() {
        return columns;
    }
}
