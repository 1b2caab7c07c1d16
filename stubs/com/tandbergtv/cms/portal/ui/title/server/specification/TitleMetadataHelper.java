/* Stand-in for the title portal's metadata helper, reading the seeded master title metadata. */
package com.tandbergtv.cms.portal.ui.title.server.specification;

import com.ericsson.cms.sites.core.SiteStore;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** One field per column of the table, valued from the master title (a local title reads its master's). */
public class TitleMetadataHelper implements ITitleMetadataHelper {
    @Override
    public List<Field> getMetadataByTitle(Title title, String tableName, String specificationName) {
        return getMetadataByTitleID(title.getOriginalId(), tableName, specificationName);
    }

    @Override
    public List<Field> getMetadataByTitleID(long titleId, String tableName, String specificationName) {
        SiteStore store = SiteStore.get();
        Map<String, String> values = store.getMasterTitleMetadata(titleId);
        List<Field> fields = new ArrayList<>();
        for (Field column : store.getTableColumns(tableName)) {
            fields.add(column.withValue(values.get(column.getName())));
        }
        return fields;
    }
}
