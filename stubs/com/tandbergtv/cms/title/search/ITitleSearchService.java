/* Stand-in for the title search service: the local titles of sites, paged and sorted. */
package com.tandbergtv.cms.title.search;

import com.tandbergtv.cms.title.search.entities.PagingInfo;
import com.tandbergtv.cms.title.search.entities.SiteType;
import com.tandbergtv.cms.title.search.entities.TitleSortInfo;

import java.util.Collection;
import java.util.List;

public interface ITitleSearchService {
    /**
     * Ids of the site titles of the sites (distribution: local title ids; tracking: the ids of the
     * distributed titles followed). Sorted by title id (sort entity Title), by site title status
     * (Site), or by the value of the metadata field named by the sort column (Field).
     */
    @SuppressWarnings("rawtypes")
    List<Long> getSiteTitleIds(List searchFields, Collection<Integer> siteIds, SiteType siteType, PagingInfo paging,
                    TitleSortInfo sortInfo);

    @SuppressWarnings("rawtypes")
    int countSiteTitles(List searchFields, Collection<Integer> siteIds, SiteType siteType);
}
