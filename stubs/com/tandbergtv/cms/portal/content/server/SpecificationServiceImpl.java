/* Stand-in for the content component's specification service: table columns from the seeded store. */
package com.tandbergtv.cms.portal.content.server;

import com.ericsson.cms.sites.core.SiteStore;
import com.tandbergtv.cms.portal.content.client.model.UiColumn;
import com.tandbergtv.cms.portal.content.client.model.UiTable;
import com.tandbergtv.cms.portal.content.client.rpc.SpecificationService;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.neptune.widgettoolkit.server.remote.NeptuneRemoteService;

public class SpecificationServiceImpl implements SpecificationService, NeptuneRemoteService {
    public String getRelativePath() {
        return "service/content/SpecificationService";
    }

    public Class<?> getServiceImplementation() {
        return getClass();
    }

    /** The seeded columns of the table; the stand-in keeps one layout per table for all specifications. */
    public UiTable getTable(String tableName, String specificationName) {
        UiTable table = new UiTable();
        for (Field f : SiteStore.get().getTableColumns(tableName)) {
            String type = f.getDataType();
            table.getColumns().add(new UiColumn(f.getName(), f.getSectionName(), f.getDisplayName(),
                    type == null ? null : UiColumn.DataType.valueOf(type)));
        }
        return table;
    }
}
