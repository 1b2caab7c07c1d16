/*
 * Lists the rule sets of one package that belong to a site and lets users open a new rule set for
 * it or dissociate selected ones. setSite stores the id and reloads; refreshTable clears messages
 * and rows, then fills the table from getRuleSetsBySiteAndPackage, and a successful dissociation
 * calls it again. The busy indicator and message container of the base panel report progress and
 * errors.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.tandbergtv.cms.rules.ui.client.RulesComponent;
import com.tandbergtv.cms.rules.ui.client.common.rulelisting.RulesListingPanelBase;
import com.tandbergtv.cms.rules.ui.client.data.Packages;
import com.tandbergtv.cms.rules.ui.client.data.UIRuleListItem;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;

import java.util.List;

public class SitesRuleListingPanel extends RulesListingPanelBase {
	
	/**
	 * Null until setSite is given an id; while null, refreshTable leaves the table empty.
	 */
	private Integer siteId;
	private IUISiteServiceAsync service = GWT.create(IUISiteService.class);
	
	private SitesConstants sitesConstants;

	public SitesRuleListingPanel(Packages packages) {
		super(packages, false);
		// siteId is still null here, so this only clears the table and hides the busy indicator.
		refreshTable();
	}
	
	public void setSite(Integer siteId) {
		this.siteId = siteId;
		refreshTable();
	}

	@Override
	protected void createAndAddButtons() {
		// Constants are made lazily from both this method and refreshTable, so they exist
		// whichever runs first.
		createSitesConstants();

		NeptuneSecurity security = RulesComponent.getInstance().getSecurity();

		// The create button needs both the rules create role and the sites edit role.
		if (security.isUserInRole(com.tandbergtv.cms.rules.ui.client.common.Permissions.CREATE) &&
				security.isUserInRole(Permissions.EDIT)) {
			addButton(constants.createRuleSetButtonLabel(), "action-button", new ClickHandler() {
				@Override
				public void onClick(ClickEvent ev) {
					RulesComponent.getInstance().setNewRuleAnchor(pkgType, siteId);
				}
			});
		}

		// Dissociation likewise needs the rules modify role plus the sites edit role.
		if (security.isUserInRole(com.tandbergtv.cms.rules.ui.client.common.Permissions.MODIFY) &&
				security.isUserInRole(Permissions.EDIT)) {
			addButton(sitesConstants.buttonLabelDissociate(), "dataloss-button", new ClickHandler() {
				@Override
				public void onClick(ClickEvent ev) {
					busyIndicator.center();
					service.dissociateRuleSets(siteId, table.getSelectedIds(), new NeptuneAsyncCallback<Void>() {
						@Override
						public void onNeptuneFailure(Throwable caught) {
							busyIndicator.hide();

							SitesMessages sitesMessages = GWT.create(SitesMessages.class);

							// A not-associated error yields one message naming the rule sets.
							if (caught instanceof UiRuleSetsNotAssocWSiteExpception) {
								UiRuleSetsNotAssocWSiteExpception e = (UiRuleSetsNotAssocWSiteExpception) caught;
								String msg = sitesMessages.dissociateFail(e.getRuleSets());
								messageContainer.addErrorMessage(msg, true);
							} else if (caught instanceof UiRuleSetsAssocWJobExpception) {
								UiRuleSetsAssocWJobExpception e = (UiRuleSetsAssocWJobExpception) caught;
								List<UiRuleSetsAssocWJobExpception.UiRuleSetJobsAssoc> issues = e.getIssues();
								//each issue will be displayed in its own div.
								messageContainer.clear();
								for (UiRuleSetsAssocWJobExpception.UiRuleSetJobsAssoc issue : issues) {
									String rsId = issue.getRuleSetId();
									String jobNames = issue.getJobNames();
									String msg = sitesMessages.dissociateFailDueToJobs(rsId, jobNames);
									messageContainer.addErrorMessage(msg, false);								
								}
							} else {
								messageContainer.addErrorMessage(
										sitesConstants.dissociatingRuleSetsFailed(), true);
							}
						}

						@Override
						public void onNeptuneSuccess(Void result) {
							// Refresh comes first because refreshTable clears the message
							// container; adding the success message afterwards keeps it visible.
							refreshTable();
							messageContainer.addMessage(sitesConstants.dissociatingRuleSetsSucceeded(), true);
							busyIndicator.hide();
						}
					});
				}
			});
		}
	}

	@Override
	protected void refreshTable() {
		createSitesConstants();
		
		messageContainer.clear();
		table.clear(); //this removes all the data.
		if (siteId == null) { //no site -> nothing to do
			busyIndicator.hide();
			return;
		}
		
		busyIndicator.center();
		service.getRuleSetsBySiteAndPackage(siteId, pkgType, new NeptuneAsyncCallback<List<UIRuleListItem>>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				// On failure the table stays empty, since it was cleared above.
				messageContainer.addErrorMessage(sitesConstants.loadingRuleSetsFailed(), true);
				busyIndicator.hide();
			}

			@Override
			public void onNeptuneSuccess(List<UIRuleListItem> result) {
				populateTable(table, result);
				busyIndicator.hide();
			}
		});
	}
	
	private void createSitesConstants() {
		if (sitesConstants == null) {
			sitesConstants = GWT.create(SitesConstants.class);
		}
	}
	
}
