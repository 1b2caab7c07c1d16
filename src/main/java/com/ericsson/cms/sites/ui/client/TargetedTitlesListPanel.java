/*
 * Hosts the targeted titles tab: the constructor lays out the message label and action buttons,
 * and the table is added below them only on the first selection, after TargetedTitlesDataProvider
 * has built its columns. The provider calls back through getSiteId, getSpecificationName and
 * handleGetRecordsResult, so a site must be set before the tab loads. Each action reads the
 * checked title keys, calls the site service with the site id, then shows a message; distribute
 * and delete also reload the page. The busy indicator is shown before each server call and hidden
 * when it ends.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.TargetedTitlesDataProvider.TitleRecord;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.ListBox;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneApplication;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.BusyIndicator;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.Table;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.PageFeature;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.impl.PageFeatureImpl;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.HorizontalContainer;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.VerticalContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lists the titles targeted to a distribution or tracking site, a page at a time and sortable by
 * column, and lets the user distribute (distribution sites only), delete or run a template on the
 * selected titles, each under its role. The list loads when the tab is selected.
 */
public class TargetedTitlesListPanel extends Composite implements ISiteTab {

	/** The name of the tab in the anchor. */
	public static final String NAME = "TargetedTitles";

	private VerticalContainer mainPanel = new VerticalContainer();
	/**
	 * Shows one message at a time, styled as info or error by showMessage.
	 */
	LabelWidget messageLabel = new LabelWidget();
	Button distributeButton;
	Button deleteButton;
	Button runTemplateButton;
	ListBox templateList = new ListBox();
	/**
	 * Null until the first selection has built the columns; the actions then treat nothing as
	 * selected.
	 */
	Table<Long, TitleRecord> table;
	private TargetedTitlesDataProvider dataProvider;
	/**
	 * Built together with the table and shared with the data provider, which reads the page from
	 * it and stores the total in it.
	 */
	private PageFeature pageFeature;

	private BusyIndicator busyIndicator = new BusyIndicator();
	private IUISiteServiceAsync service = GWT.create(IUISiteService.class);
	private SitesConstants constants = GWT.create(SitesConstants.class);
	private SitesMessages messages = GWT.create(SitesMessages.class);

	private String specificationName;
	private UISite site;

	public TargetedTitlesListPanel(Map<String, String> info) {
		// The specification names the metadata table that the provider turns into columns.
		this.specificationName = info.get("ContentComponent.Specification");
		mainPanel.setWidth("100%");
		HorizontalContainer buttons = new HorizontalContainer();
		distributeButton = new Button(constants.buttonDistribute(), new ClickHandler() {
			public void onClick(ClickEvent event) {
				distribute();
			}
		});
		deleteButton = new Button(constants.buttonDelete(), new ClickHandler() {
			public void onClick(ClickEvent event) {
				deleteTitles();
			}
		});
		runTemplateButton = new Button(constants.buttonRunTemplate(), new ClickHandler() {
			public void onClick(ClickEvent event) {
				runTemplate();
			}
		});
		buttons.add(distributeButton);
		buttons.add(deleteButton);
		buttons.add(templateList);
		buttons.add(runTemplateButton);
		mainPanel.add(messageLabel);
		mainPanel.add(buttons);
		initWidget(mainPanel);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getDisplayName() {
		return constants.targetedTitlesTabName();
	}

	/** Shown for distribution and tracking sites. */
	@Override
	public boolean setSite(UISite site, Map<String, String> queryParams) {
		this.site = site;
		// Stores the site even when the tab is hidden; setSelected does nothing while site is
		// null.
		return site != null && (site.getType() == UISiteType.DISTRIBUTION || site.getType() == UISiteType.TRACKING);
	}

	/**
	 * On selection records the tab in the history, shows the actions the user's roles allow and loads
	 * the first page (building the table on the first load).
	 */
	@Override
	public void setSelected(boolean selected) {
		if (!selected || site == null) {
			return;
		}
		// false adds the anchor to the history without firing a history event, so no history
		// handler runs for it.
		History.newItem(Anchors.getAnchor(site.getId(), site.getParentId(), NAME), false);
		showMessage(null, false);
		NeptuneSecurity security = NeptuneApplication.getApplication().getSecurity();
		// Distributing is offered only on distribution sites; tracking sites never show the
		// button.
		distributeButton.setVisible(site.getType() == UISiteType.DISTRIBUTION
				&& security.isUserInRole(Permissions.DISTRIBUTE));
		// Deleting needs both the edit and the delete role.
		deleteButton.setVisible(security.isUserInRole(Permissions.EDIT)
				&& security.isUserInRole(Permissions.ASSETMANAGEMENT_DELETE));
		boolean runTemplate = security.isUserInRole(Permissions.RUN_TEMPLATE);
		runTemplateButton.setVisible(runTemplate);
		templateList.setVisible(runTemplate);
		// The template names are fetched again on every selection, so the list follows the site's
		// current templates.
		if (runTemplate) {
			loadTemplateNames();
		}
		// Later selections keep the table and its columns and go back to the first page.
		if (table != null) {
			pageFeature.reset();
			reload();
			return;
		}
		// Hidden by handleGetRecordsResult when the first page ends, or below if init fails.
		busyIndicator.center();
		dataProvider = new TargetedTitlesDataProvider(this);
		dataProvider.init(new NeptuneAsyncCallback<Void>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				busyIndicator.hide();
				showFailure(constants.loadingTitlesFailed(), caught);
			}

			@Override
			public void onNeptuneSuccess(Void result) {
				table = new Table<Long, TitleRecord>(dataProvider);
				pageFeature = new PageFeatureImpl();
				// The page feature must reach the provider before refresh, since getRecords reads
				// it.
				dataProvider.setParentPageFeature(pageFeature);
				table.addPageFeature(pageFeature);
				table.addSortFeature(dataProvider.getSortFeature());
				mainPanel.add(table);
				table.refresh();
			}
		});
	}

	/** This tab does not use the notifier. */
	@Override
	public void setCRUDNotifier(SitesTabContainer.SiteCRUDNotifier crudNotifier) {
	}

	int getSiteId() {
		// Valid only once setSite has stored a non-null site.
		return site.getId();
	}

	String getSpecificationName() {
		return specificationName;
	}

	/** Called by the data provider when a page load ends; caught is null on success. */
	void handleGetRecordsResult(Throwable caught) {
		// Every load shows the indicator first, so both outcomes hide it.
		busyIndicator.hide();
		if (caught != null) {
			showFailure(constants.loadingTitlesFailed(), caught);
		}
	}

	private void reload() {
		busyIndicator.center();
		table.refresh();
	}

	private void loadTemplateNames() {
		// Cleared first so names from an earlier selection or site are not kept.
		templateList.clear();
		service.getTemplateNames(site.getId(), new NeptuneAsyncCallback<List<String>>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				showFailure(constants.loadingTemplatesFailed(), caught);
			}

			@Override
			public void onNeptuneSuccess(List<String> names) {
				for (String name : names) {
					templateList.addItem(name);
				}
			}
		});
	}

	/** The checked titles' ids; with none checked, shows the refusal and returns an empty list. */
	private List<Long> getSelectedTitleIds() {
		// Before the table exists nothing can be checked, so the empty list leads to the refusal
		// message.
		List<Long> ids = table == null ? new ArrayList<Long>() : table.getSelectedKeys();
		if (ids.isEmpty()) {
			showMessage(constants.noTitleSelected(), true);
		}
		return ids;
	}

	private void distribute() {
		List<Long> ids = getSelectedTitleIds();
		if (ids.isEmpty()) {
			return;
		}
		busyIndicator.center();
		service.distributeImmediately(site.getId(), ids, new NeptuneAsyncCallback<List<Long>>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				busyIndicator.hide();
				showFailure(constants.distributingTitlesFailed(), caught);
			}

			@Override
			public void onNeptuneSuccess(List<Long> failedIds) {
				busyIndicator.hide();
				// The service returns the ids it could not distribute; null or empty means all
				// went out, otherwise they are listed, e.g. "[12, 15]".
				if (failedIds == null || failedIds.isEmpty()) {
					showMessage(constants.titlesDistributed(), false);
				} else {
					showMessage(messages.distributeFailedTitles(failedIds.toString()), true);
				}
				// Reloads after a partial failure too, so the page shows the server's current
				// statuses.
				reload();
			}
		});
	}

	private void deleteTitles() {
		List<Long> ids = getSelectedTitleIds();
		if (ids.isEmpty()) {
			return;
		}
		busyIndicator.center();
		service.deleteLocalTitles(site.getId(), ids, new NeptuneAsyncCallback<Void>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				busyIndicator.hide();
				showFailure(constants.deletingTitlesFailed(), caught);
			}

			@Override
			public void onNeptuneSuccess(Void result) {
				busyIndicator.hide();
				showMessage(constants.titlesDeleted(), false);
				// Reloads so the deleted titles leave the page.
				reload();
			}
		});
	}

	private void runTemplate() {
		List<Long> ids = getSelectedTitleIds();
		if (ids.isEmpty()) {
			return;
		}
		// -1 means no template is chosen, e.g. when the list is empty.
		int index = templateList.getSelectedIndex();
		if (index < 0) {
			showMessage(constants.noTemplateSelected(), true);
			return;
		}
		busyIndicator.center();
		// Items are added by name alone, so the value read here is the template name.
		service.runTemplate(site.getId(), ids, templateList.getValue(index), new NeptuneAsyncCallback<Void>() {
			@Override
			public void onNeptuneFailure(Throwable caught) {
				busyIndicator.hide();
				showFailure(constants.runningTemplateFailed(), caught);
			}

			@Override
			public void onNeptuneSuccess(Void result) {
				busyIndicator.hide();
				// Unlike distribute and delete, nothing is reloaded; only a start message is
				// shown.
				showMessage(constants.templateStarted(), false);
			}
		});
	}

	private void showFailure(String text, Throwable caught) {
		// Builds "text | reason: message"; without a throwable the reason part is empty.
		showMessage(text + " | " + constants.reason() + ": " + (caught != null ? caught.getLocalizedMessage() : ""),
				true);
	}

	private void showMessage(String text, boolean error) {
		messageLabel.setText(text);
		// Replacing the style name keeps only one of the two message styles on the label.
		messageLabel.setStyleName(error ? "sites-errorMessage" : "sites-infoMessage");
	}
}
