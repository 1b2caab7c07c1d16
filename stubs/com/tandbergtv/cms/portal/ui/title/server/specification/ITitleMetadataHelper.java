/* Stand-in for the title portal's metadata helper: a title's values for the columns of a metadata table. */
package com.tandbergtv.cms.portal.ui.title.server.specification;

import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.watchpoint.pmm.entities.Title;

import java.util.List;

public interface ITitleMetadataHelper {
    List<Field> getMetadataByTitle(Title title, String tableName, String specificationName);

    List<Field> getMetadataByTitleID(long titleId, String tableName, String specificationName);
}
