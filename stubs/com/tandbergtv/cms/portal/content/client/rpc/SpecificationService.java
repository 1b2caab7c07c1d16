/* Stand-in for the content component's specification RPC service (table column layouts). */
package com.tandbergtv.cms.portal.content.client.rpc;

import com.google.gwt.user.client.rpc.RemoteService;
import com.google.gwt.user.client.rpc.RemoteServiceRelativePath;
import com.tandbergtv.cms.portal.content.client.model.UiTable;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;

@RemoteServiceRelativePath("service/content/SpecificationService")
public interface SpecificationService extends RemoteService {
    /** The columns of the metadata table tableName under the given specification. */
    UiTable getTable(String tableName, String specificationName) throws NeptuneException;
}
