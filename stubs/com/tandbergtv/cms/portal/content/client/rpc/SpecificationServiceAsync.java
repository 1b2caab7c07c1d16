/* Stand-in for the content component's specification RPC service, async side. */
package com.tandbergtv.cms.portal.content.client.rpc;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.tandbergtv.cms.portal.content.client.model.UiTable;

public interface SpecificationServiceAsync {
    void getTable(String tableName, String specificationName, AsyncCallback<UiTable> callback);
}
