/* Stand-in for the content management asset specification manager. */
package com.tandbergtv.cms.contentmgmt.service.specification;

import com.tandbergtv.watchpoint.pmm.title.conf.Specification;

import java.util.Collection;
import java.util.List;

public interface IAssetSpecificationManager {
    Collection<Specification> getAllSpecifications();

    List<String> getAllLookupKeys();
}
