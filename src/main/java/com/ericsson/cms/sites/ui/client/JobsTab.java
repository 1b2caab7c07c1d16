package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.entities.UIJobInfo;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Random;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Composite;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.FrameWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.BusyIndicator;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.SimpleContainer;

import java.util.Map;

/**
 * Shows the site's jobs inside a frame. The tab is shown only for distribution sites.
 */
public class JobsTab extends Composite implements ISiteTab {

	/** The name of the Jobs tab: "Jobs" **/
	public final static String NAME = "Jobs";

	/** Valid value of View parameter in URL for the Jobs tab. **/
	public enum View {
		LIST, /** Show job list for the site **/
		TIMER /** Show the timer job for the site **/
	}
	
	private BusyIndicator busyIndicator = new BusyIndicator();
	private IUISiteServiceAsync service = GWT.create(IUISiteService.class);

	private SimpleContainer panel;

	private String specificationName;
	private UISite site;

	//
	// Constants and messages
	//
	private SitesConstants constants = GWT.create(SitesConstants.class);
	private SitesMessages messages = GWT.create(SitesMessages.class);

	//
	// Anchor parts
	//
	private View view;

	public JobsTab(Map<String, String> info) {
		// Appended to every frame URL as the spec parameter. It is null if the info map lacks this
		// key.
		this.specificationName = info.get("ContentComponent.Specification");
		panel = new SimpleContainer();
		initWidget(panel);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getDisplayName() {
		return constants.jobsTabName();
	}

	@Override
	public boolean setSite(UISite site, Map<String, String> params) {
		this.site = site;
		// Reset on every call, so a missing or invalid parameter always means LIST, even if an
		// earlier site used TIMER.
		this.view = View.LIST;
		//init view value from query params
		if (params != null) {
			String viewParamValue = params.get(Anchors.JOBS_PARAM_VIEW);
			if (viewParamValue != null) {
				viewParamValue = viewParamValue.trim();
				if (viewParamValue.length() > 0) {
					try {
						// valueOf is case sensitive, so only "LIST" or "TIMER" match. Any other
						// value shows an alert and keeps LIST.
						view = View.valueOf(viewParamValue);
					} catch (IllegalArgumentException e) {
						//URL parameter value is invalid
						Window.alert(constants.invalidViewParamValue());
					}
				}
			}
		}
		//always display the tab for the Distribution sites only.
		return site != null && site.getType() == UISiteType.DISTRIBUTION;
	}

	@Override
	public void setSelected(boolean selected) {
		if (selected) {
			//update view in URL (just in case we used default)
			switch (view) {
			case LIST:
				History.newItem(Anchors.getAnchor(site.getId(), site.getParentId(), getName()), false);
				showJobsList();
				break;
			case TIMER:
				History.newItem(Anchors.getAnchor(site.getId(), site.getParentId(), getName())
						+ "&" + Anchors.JOBS_PARAM_VIEW + "=" + View.TIMER.name(), false);
				showTimerJob();
				break;

			default:
				break;
			}
		} else {
			panel.clear();
			// Leaving the tab drops the frame, so the next selection starts again from the default
			// view.
			view = View.LIST;
		}
	}

	private void showJobsList() {
		//show busy indicator
		busyIndicator.center();
		//get job info from service
		service.getJobInfoForSite(site.getId(), new NeptuneAsyncCallback<UIJobInfo>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				//hide busy indicator
				busyIndicator.hide();
				//show error message
				Window.alert(messages.gettingJobInfoFailed(site.getId()) + " | " + constants.reason() + ": "
						+ (caught != null ? caught.getLocalizedMessage() : ""));
			}

			@Override
			public void onNeptuneSuccess(UIJobInfo jobInfo) {
				setURL("/pmm/jobListManagement.do?method=getJobs&contextId=" + jobInfo.getContextId()
						+ "&includeScheduleOnlyJobs=false&spec=" + specificationName);
				//hide busy indicator
				busyIndicator.hide();
			}
		});
	}
	
	private void showTimerJob() {
		//show busy indicator
		busyIndicator.center();
		//get job info from service
		service.getJobInfoForSite(site.getId(), new NeptuneAsyncCallback<UIJobInfo>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				//hide busy indicator
				busyIndicator.hide();
				//show error message
				Window.alert(messages.gettingJobInfoFailed(site.getId()) + " | " + constants.reason() + ": "
						+ (caught != null ? caught.getLocalizedMessage() : ""));
			}

			@Override
			public void onNeptuneSuccess(UIJobInfo jobInfo) {
				// With no timer job, the schedule info page for the context is shown; otherwise
				// the timer job itself is shown.
				if (jobInfo.getTimerJobId() == null) {
					setURL("/pmm/jobManagement.do?method=showJobScheduleInfo&contextId="
							+ jobInfo.getContextId() + "&spec=" + specificationName
							+ "&includeScheduleOnlyJobs=false");
				} else {
					setURL("/pmm/jobManagement.do?method=getJob&id="
							+ jobInfo.getTimerJobId() + "&spec=" + specificationName
							+ "&includeScheduleOnlyJobs=false");
				}
				//hide busy indicator
				busyIndicator.hide();
			}
		});
	}

	/**
	 * This tab does not use the notifier.
	 */
	@Override
	public void setCRUDNotifier(SitesTabContainer.SiteCRUDNotifier crudNotifier) {
	}

	private void setURL(String url) {
		showFrame(panel, url);
	}

	private void showFrame(SimpleContainer frameHolder, String frameURL) {
		FrameWidget frame = new FrameWidget();
		frame.getElement().setAttribute("frameBorder", "0");
		// Uses & when the URL already has a query, otherwise starts a query with ?. For example,
		// "/a?x=1" becomes "/a?x=1&random=0.42".
		if (frameURL.contains("?")) {
			frameURL += "&";
		} else {
			frameURL += "?";
		}
		// random parameter keeps the browser from serving a cached page
		frameURL += "random=" + getRandom();
		frame.setUrl(frameURL);
		frameHolder.setWidget(frame);
	}

	private String getRandom() {
		return String.valueOf(Random.nextDouble());
	}

	@Override
	protected void onUnload() {
		super.onUnload();
		// Hides the indicator in case a request is still pending when the tab is removed.
		busyIndicator.hide();
	}

}
