/*
 * Builds the distribution portlet's view of recent title distribution activity. getData resets the
 * shared record collection and page offset, then buildDistributionData pages through the site
 * manager's recent activity. processSiteTitle turns each page entry into at most one record per
 * master title, with a status aggregated over all of that master's site titles and its metadata.
 * The instance fields data and startIndex are shared state, so every build must start from
 * getData's reset. Paging stops on a short page or once the record count reaches the configured
 * maximum.
 */
package com.ericsson.cms.sites.ui.server.portlet.distribution;

import com.ericsson.cms.sites.core.ISiteManager;
import com.ericsson.cms.sites.core.entities.DistributionSiteTitle;
import com.ericsson.cms.sites.core.entities.DistributionStatus;
import com.ericsson.cms.sites.ui.client.portlet.distribution.DistributionPortletData;
import com.ericsson.cms.sites.ui.client.portlet.distribution.DistributionPortletRecord;
import com.ericsson.cms.sites.ui.client.portlet.distribution.IDistributionPortletService;
import com.ericsson.cms.sites.ui.client.entities.TitleMetadata;
import com.ericsson.cms.sites.ui.server.util.UIPropertyReader;
import com.tandbergtv.cms.portal.ui.title.server.specification.ITitleMetadataHelper;
import com.tandbergtv.cms.portal.ui.title.server.specification.TitleMetadataHelper;
import com.tandbergtv.cms.portal.util.transaction.Transactional;
import com.tandbergtv.metadatamanager.model.Field;
import com.tandbergtv.neptune.util.InjectionUtil;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneException;
import com.tandbergtv.neptune.widgettoolkit.server.NeptuneAuthorizationManager;
import com.tandbergtv.neptune.widgettoolkit.server.remote.NeptuneRemoteService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DistributionPortletServiceImpl implements IDistributionPortletService, NeptuneRemoteService {
	/**
	 * Only activity in these three states is requested, so other states never reach the view.
	 */
	private static final List<DistributionStatus> queryStatus = Arrays.asList(
			new DistributionStatus[] {
					DistributionStatus.IN_PROGRESS,
					DistributionStatus.DISTRIBUTED,
					DistributionStatus.FAILED });

	private ISiteManager siteManager = InjectionUtil.injectInstance(
			"cms/SiteManager/local", ISiteManager.class);

	/**
	 * Offset of the page being fetched. It starts at zero and moves forward by PAGE_SIZE for each
	 * further page.
	 */
	private int startIndex;
	private static final int PAGE_SIZE = 10;
	/**
	 * Maximum used when the property is absent or not an integer.
	 */
	private static final int DEFAULT_MAX_COUNT = 10;

	// PROPERTY REFERENCES
	private static final String MAX_TITLE_COUNT = "site.portlets.distribution.total";

	/**
	 * Records for the current request. The helpers read it to skip duplicates and to check the
	 * count, and add to it.
	 */
	private DistributionPortletData data;

	private static final String TABLE_NAME = "title.portlet.Metadata";

	public String getRelativePath() {
		return "service/cms/sites/portlet/IDistributionPortletService";
	}

	public Class<?> getServiceImplementation() {
		return this.getClass();
	}

	/**
	 * getData make a service call client to get data. this call collects the
	 * recent distribution records for view and constructs them into
	 * distribution records and returns them to client view
	 * 
	 * @return DistributionPortletData - the portlet data for the client view
	 */
	@Override
	@Transactional
	public DistributionPortletData getData() throws NeptuneException {
		NeptuneAuthorizationManager.isAuthorized(new String[] { "Sites_View" });
		// A new container keeps records from an earlier call out of the duplicate and count
		// checks.
		data = new DistributionPortletData();
		// set start index for the initial request, 10 records every time for
		// distribution
		setStartIndex(0);
		buildDistributionData(queryStatus, getStartIndex(), PAGE_SIZE, false);
		return data;
	}

	private void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	private int getStartIndex() {
		return startIndex;
	}

	private void incrementStartIndex() {
		setStartIndex(getStartIndex() + PAGE_SIZE);
	}

	/**
	 * Processes one page, then recurses for the next. For example, with a maximum of 10: if a full
	 * page of 10 holds two entries for one master, it yields 9 records, so the page at offset 10
	 * is fetched. If that page returns 4 entries, recursion stops.
	 */
	private void buildDistributionData(List<DistributionStatus> distStatus,
			int startIndex, int pageSize, boolean orderByTitleId) {
		List<DistributionSiteTitle> siteTitles = siteManager
				.getRecentDistributionActivity(distStatus, startIndex, pageSize,
						false);
		for (int i = 0; i < siteTitles.size(); ++i) {
			processSiteTitle(siteTitles.get(i));
		}

		// A page shorter than pageSize means there is no further activity to fetch.
		if (siteTitles.size() < pageSize) {
			return;
		} else {
			// stop once the view is full or no more titles are found
			if (data.getCount() == getMaxTitleCount()
					|| siteTitles.size() == 0) {
				return;
			}
			incrementStartIndex();
			buildDistributionData(distStatus, this.startIndex, pageSize,
					orderByTitleId);
		}

	}
	/**
	 * 
	 * @return number of titles that this portlet will receive(view).
	 */
	private int getMaxTitleCount() {
        // The property is read again on every call, and processSiteTitle calls this for each
        // entry.
        UIPropertyReader reader = new UIPropertyReader();
        String countStr = reader.getInfo().get(MAX_TITLE_COUNT);
        try {
            return Integer.parseInt(countStr.trim());
        } catch (Exception ex) {
        	// Also covers a missing property, where trim on null throws, as well as text that is
        	// not a number.
        	return DEFAULT_MAX_COUNT;
        }
	}

	private void processSiteTitle(DistributionSiteTitle distTitle) {
		long masterTitleID = distTitle.getTitle().getOriginalId();
		// Several site titles can share a master title, so only the first one seen yields a
		// record.
		if (hasMasterTitleProcessed(masterTitleID)) {
			return;
		}

		// Once the view holds the maximum number of records, later entries are dropped.
		if (data.getCount() == getMaxTitleCount()) {
			return;
		}

		// The status is aggregated over every site title of the master, not only those in the
		// current page.
		List<DistributionSiteTitle> aggregatedDistribution = siteManager
				.getDistributionSiteTitlesByMasterTitleId(masterTitleID);
		DistributionStatus dist = getAggregatedDistributionStatus(aggregatedDistribution);

		String distributionStr = dist.toString();
		List<TitleMetadata> metadata = getMasterTitleMetadata(masterTitleID);

		DistributionPortletRecord distRecord = new DistributionPortletRecord(
				masterTitleID, metadata, distributionStr);
		data.addRecord(distRecord);
	}

	/**
	 * A linear scan of the records gathered so far. A null list means nothing has been added yet.
	 */
	private boolean hasMasterTitleProcessed(long titleID) {
		List<DistributionPortletRecord> masterRecords = data.getRecords();
		if (masterRecords == null) {
			return false;
		}
		for (int i = 0; i < masterRecords.size(); ++i) {
			long masterTitleID = masterRecords.get(i).getTitleId();
			if (titleID == masterTitleID) {
				return true;
			}
		}
		return false;
	}

	/**
	 * FAILED takes precedence, then IN_PROGRESS, then DISTRIBUTED, which is also the result for an
	 * empty list. Example: DISTRIBUTED, IN_PROGRESS, DISTRIBUTED gives IN_PROGRESS. Adding a
	 * FAILED entry anywhere would give FAILED.
	 */
	private DistributionStatus getAggregatedDistributionStatus(
			List<DistributionSiteTitle> titles) {
		// aggregate status for a title
		int distProgressCounter = 0;
		for (int i = 0; i < titles.size(); ++i) {
			DistributionStatus status = titles.get(i).getStatus();
			if (status.equals(DistributionStatus.FAILED)) {
				return DistributionStatus.FAILED;
			}
			if (status.equals(DistributionStatus.IN_PROGRESS)) {
				distProgressCounter++;
			}
		}

		if (distProgressCounter > 0) {
			return DistributionStatus.IN_PROGRESS;
		} else {
			return DistributionStatus.DISTRIBUTED;
		}
	}

	private List<TitleMetadata> getMasterTitleMetadata(long masterTitleID) {
		List<TitleMetadata> metadata = new ArrayList<TitleMetadata>();
		ITitleMetadataHelper metadataHelper = new TitleMetadataHelper();
		// Fields are looked up under the portlet metadata table name for the master title.
		List<Field> fields = metadataHelper.getMetadataByTitleID(masterTitleID,
				TABLE_NAME, null);
		for (int i = 0; i < fields.size(); ++i) {
			Field f = fields.get(i);
			String assetType;
			// Fields with no parent asset are kept, with a null asset type.
			if (f.getParentAsset() == null) {
				assetType = null;
			} else {
				assetType = f.getParentAsset().getAssetType();
			}
			metadata.add(new TitleMetadata(f.getTtvXPath(), f.getValue(),
					assetType));
		}
		return metadata;
	}
}
