/*
 * Drives a site form in a GWT tab through asynchronous calls to the site service: show() rebuilds
 * the form from a UISite, and one click handler sends each button to save, delete, activate or
 * inactivate, status update or the tracking-site add. Saving chains up to three calls in order: a
 * name reuse check, an external id reuse check, then the save, skipping a check when its value is
 * unchanged or empty. Every remote call opens the busy indicator and each outcome closes it,
 * either directly or through showFailure. The field site, the loaded name and external id, the
 * plugin lists and the editable flag are shared state that show() resets, so later handlers act on
 * whichever site was shown last.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.entities.UIDistributionOption;
import com.ericsson.cms.sites.ui.client.entities.UISite;
import com.ericsson.cms.sites.ui.client.entities.UISiteType;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPlugin;
import com.ericsson.cms.sites.ui.client.entities.UIStatusPluginType;
import com.ericsson.cms.sites.ui.client.entities.UITemplateInfo;
import com.ericsson.cms.sites.ui.client.entities.UITemplateVariable;
import com.ericsson.cms.sites.ui.client.entities.UITemplateVariableDataType;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.i18n.SitesMessages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FocusWidget;
import com.google.gwt.user.client.ui.IntegerBox;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.ValueBoxBase;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneApplication;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.BusyIndicator;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.HorizontalContainer;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.VerticalContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The first tab of the site view: shows a site's properties and, by the user's roles, saves,
 * deletes, activates or inactivates it and asks for a status update of its plugins. It also holds
 * the forms creating a logical, distribution or tracking site and the one adding existing tracking
 * sites to a distribution site. Refusals and failures are shown in {@link #messageLabel}.
 */
public class BasicTab extends Composite implements ISiteTab {

    /** The name of the Basic tab: "Basic" **/
    public static final String NAME = "Basic";

    /**
     * Shared by the date inputs and inputValue, so a date variable is displayed and written back
     * in the same year-month-day pattern.
     */
    private static final DateTimeFormat DATE_FORMAT = DateTimeFormat.getFormat("yyyy-MM-dd");

    private IUISiteServiceAsync service = GWT.create(IUISiteService.class);
    private SitesConstants constants = GWT.create(SitesConstants.class);
    private SitesMessages messages = GWT.create(SitesMessages.class);
    private BusyIndicator busyIndicator = new BusyIndicator();
    /**
     * Set through setCRUDNotifier; doSave, delete and setActive announce their results through it,
     * so it must be set before any of those succeed.
     */
    private SitesTabContainer.SiteCRUDNotifier crudNotifier;

    private LabelWidget titleLabel = new LabelWidget();
    final LabelWidget messageLabel = new LabelWidget();
    private VerticalContainer content = new VerticalContainer();

    /** The site shown or being created, null when none. */
    UISite site;
    /** Name and external id as last loaded or saved; only changed values are checked for reuse. */
    private String loadedName;
    private String loadedExternalId;
    /**
     * True for a new site or when the user holds the EDIT role; it enables the inputs, including
     * template variable inputs created later by createInput, and decides whether Save is offered.
     */
    private boolean editable;

    /**
     * These inputs are created once and reused by every form show() builds; each show refills them
     * rather than making new widgets.
     */
    final TextBox nameBox = new TextBox();
    final TextBox externalIdBox = new TextBox();
    final TextArea descriptionBox = new TextArea();
    final ListBox formatBox = new ListBox();
    final ListBox lookupKeysBox = new ListBox();
    final ListBox optionBox = new ListBox();
    final ListBox templateBox = new ListBox();
    final ListBox resourceBox = new ListBox();
    final IntegerBox alertDelayBox = new IntegerBox();
    final ListBox distPluginBox = new ListBox();
    final ListBox deplPluginBox = new ListBox();
    private final FlexTable variablesTable = new FlexTable();
    /** Input per required variable of the chosen template, keyed by variable name. */
    final Map<String, Widget> variableInputs = new LinkedHashMap<String, Widget>();
    /** The status plugin entries listed in each plugin box, in list order. */
    private final Map<ListBox, List<UIStatusPlugin>> plugins = new HashMap<ListBox, List<UIStatusPlugin>>();
    /** One check box per shareable tracking site offered, with the site's id. */
    final Map<CheckBox, Integer> trackingSiteChoices = new LinkedHashMap<CheckBox, Integer>();

    final Button saveButton = new Button();
    final Button deleteButton = new Button();
    final Button activateButton = new Button();
    final Button updateStatusButton = new Button();
    final Button addButton = new Button();
    /**
     * Parent id and callback stored by showAddExistingTrackingSite and read by addTrackingSites
     * when Add is clicked.
     */
    private int addParentSiteId;
    private AsyncCallback<Void> addCallback;

    public BasicTab() {
        VerticalContainer panel = new VerticalContainer();
        panel.setSpacing(4);
        titleLabel.addStyleName("sites-basicTab-title");
        messageLabel.addStyleName("sites-basicTab-message");
        panel.add(titleLabel);
        panel.add(messageLabel);
        panel.add(content);
        descriptionBox.setVisibleLines(3);
        lookupKeysBox.setMultipleSelect(true);
        lookupKeysBox.setVisibleItemCount(4);
        // Each option's item value is its enum name, which doSave turns back into the enum with
        // UIDistributionOption.valueOf; the label is looked up under distributionOption followed
        // by that name.
        for (UIDistributionOption option : UIDistributionOption.values()) {
            optionBox.addItem(constants.getString("distributionOption" + option.name()), option.name());
        }
        // Changing the template rebuilds the variable inputs and the resource list for the new
        // choice.
        templateBox.addChangeHandler(new ChangeHandler() {
            @Override
            public void onChange(ChangeEvent event) {
                showTemplate();
            }
        });
        saveButton.setText(constants.buttonSave());
        deleteButton.setText(constants.buttonDelete());
        updateStatusButton.setText(constants.buttonUpdateStatus());
        addButton.setText(constants.buttonAddTrackingSites());
        ClickHandler clickHandler = new ClickHandler() {
            @Override
            public void onClick(ClickEvent event) {
                // Any source not matched below is the Add button, the only other button given this
                // handler.
                Object source = event.getSource();
                if (source == saveButton) {
                    save();
                } else if (source == deleteButton) {
                    delete();
                } else if (source == activateButton) {
                    // Toggles the state: an active site is inactivated and an inactive one
                    // activated.
                    setActive(!site.isActive());
                } else if (source == updateStatusButton) {
                    updateStatus();
                } else {
                    addTrackingSites();
                }
            }
        };
        for (Button button : new Button[] { saveButton, deleteButton, activateButton, updateStatusButton, addButton }) {
            button.addClickHandler(clickHandler);
        }
        initWidget(panel);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getDisplayName() {
        return constants.basicTabName();
    }

    /** Shows the site's fields; a null site clears the tab. The tab serves every site type. */
    @Override
    public boolean setSite(UISite site, Map<String, String> queryParams) {
        show(site, site != null ? site.getName() : "");
        return true;
    }

    @Override
    public void setSelected(boolean selected) {
    }

    @Override
    public void setCRUDNotifier(SitesTabContainer.SiteCRUDNotifier crudNotifier) {
        this.crudNotifier = crudNotifier;
    }

    public void showCreateLogicalSite() {
        showCreate(UISiteType.LOGICAL, null, constants.titleCreateLogicalSite());
    }

    public void showCreateDistributionSite(Integer parentSiteId) {
        showCreate(UISiteType.DISTRIBUTION, parentSiteId, constants.titleCreateDistributionSite());
    }

    public void showCreateTrackingSite(int parentSiteId) {
        showCreate(UISiteType.TRACKING, parentSiteId, constants.titleCreateTrackingSite());
    }

    /**
     * Lists the tracking sites that can be added to the given distribution site. Adding the picked
     * ones ends in callback.onSuccess, a failed add in callback.onFailure.
     */
    public void showAddExistingTrackingSite(int parentSiteId, AsyncCallback<Void> callback) {
        // show with a null site clears the form and leaves only the title; the choices are then
        // rebuilt from the service reply.
        show(null, constants.titleAddExistingTrackingSite());
        addParentSiteId = parentSiteId;
        addCallback = callback;
        trackingSiteChoices.clear();
        busyIndicator.center();
        service.getShareableTrackingSites(parentSiteId, new NeptuneAsyncCallback<List<UISite>>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.loadingSiteDataFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(List<UISite> result) {
                busyIndicator.hide();
                // With no shareable sites only a notice is shown and the Add button is left out,
                // so nothing can be submitted.
                if (result.isEmpty()) {
                    content.add(new LabelWidget(constants.noShareableTrackingSites()));
                    return;
                }
                for (UISite trackingSite : result) {
                    CheckBox choice = new CheckBox(trackingSite.getName());
                    // Keyed by check box so addTrackingSites can recover the id of each ticked
                    // box.
                    trackingSiteChoices.put(choice, trackingSite.getId());
                    content.add(choice);
                }
                content.add(addButton);
            }
        });
    }

    private void addTrackingSites() {
        // Collects the ids of the ticked boxes; the set holds each id once.
        Set<Integer> ids = new HashSet<Integer>();
        for (Map.Entry<CheckBox, Integer> choice : trackingSiteChoices.entrySet()) {
            if (choice.getKey().getValue()) {
                ids.add(choice.getValue());
            }
        }
        // Nothing ticked is refused here, without a call to the service.
        if (ids.isEmpty()) {
            messageLabel.setText(constants.noTrackingSitePicked());
            return;
        }
        messageLabel.setText("");
        busyIndicator.center();
        service.associateTrackingSites(ids, addParentSiteId, new NeptuneAsyncCallback<Void>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.addingTrackingSitesFailed(), caught);
                // showFailure has already hidden the indicator and shown the reason before the
                // caller is told of the failure.
                addCallback.onFailure(caught);
            }

            @Override
            public void onNeptuneSuccess(Void result) {
                busyIndicator.hide();
                addCallback.onSuccess(null);
            }
        });
    }

    /** Starts the create form from a new site of the given type under the given parent. */
    private void showCreate(final UISiteType type, final Integer parentSiteId, final String title) {
        show(null, title);
        busyIndicator.center();
        // The service returns a new site object; its type and parent are set before it is shown so
        // show() lays out the fields for that type, and the parent stays null for a logical site.
        service.getNew(new NeptuneAsyncCallback<UISite>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.loadingSiteDataFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(UISite newSite) {
                busyIndicator.hide();
                newSite.setType(type);
                newSite.setParentId(parentSiteId);
                show(newSite, title);
            }
        });
    }

    /**
     * Builds the form for the site (fields by its type, inputs enabled and buttons by the user's
     * roles); a null site leaves only the title.
     */
    private void show(UISite site, String title) {
        this.site = site;
        titleLabel.setText(title);
        messageLabel.setText("");
        content.clear();
        plugins.clear();
        if (site == null) {
            return;
        }
        // A site without an id has never been saved: it gets no state row and no activate, status
        // update or delete buttons.
        boolean isNew = site.getId() == null;
        UISiteType type = site.getType();
        editable = isNew || isUserInRole(Permissions.EDIT);
        // Remembered so save() skips the reuse checks when the name or external id is left
        // unchanged.
        loadedName = site.getName();
        loadedExternalId = site.getExternalId();

        FlexTable form = new FlexTable();
        nameBox.setText(valueOf(site.getName()));
        externalIdBox.setText(valueOf(site.getExternalId()));
        descriptionBox.setText(valueOf(site.getDescription()));
        addRow(form, constants.labelSiteName(), nameBox);
        addRow(form, constants.labelExternalId(), externalIdBox);
        addRow(form, constants.labelDescription(), descriptionBox);
        addRow(form, constants.labelSiteType(), new LabelWidget(constants.getString("siteType" + type.name())));
        if (!isNew) {
            addRow(form, constants.labelSiteState(), new LabelWidget(site.isActive() ? constants.stateActive()
                    : constants.stateInactive()));
        }
        if (type == UISiteType.DISTRIBUTION) {
            // fillList selects the site's format, or the first format when the site has none or it
            // is not listed.
            fillList(formatBox, site.getAllMetadataFormats(), site.getMetadataFormat());
            fillList(lookupKeysBox, site.getAllFileLookupKeys(), null);
            // The lookup key box allows several choices; each key is selected when the site's keys
            // contain it, and none is selected when the site has no keys.
            for (int i = 0; i < lookupKeysBox.getItemCount(); i++) {
                lookupKeysBox.setItemSelected(i, site.getFileLookupKeys() != null
                        && site.getFileLookupKeys().contains(lookupKeysBox.getValue(i)));
            }
            select(optionBox, site.getDistributionOption() != null ? site.getDistributionOption().name() : null);
            // A blank first entry lets the user pick no template; doSave stores that choice as a
            // null template name.
            List<String> templateNames = new ArrayList<String>();
            templateNames.add("");
            for (UITemplateInfo template : site.getAllTemplatesInfo()) {
                templateNames.add(template.getTemplateName());
            }
            fillList(templateBox, templateNames, site.getDistTemplateName());
            addRow(form, constants.labelMetadataFormat(), formatBox);
            addRow(form, constants.labelFileLookupKeys(), lookupKeysBox);
            addRow(form, constants.labelDistributionOption(), optionBox);
            addRow(form, constants.labelTemplate(), templateBox);
            addRow(form, constants.labelTemplateVariables(), variablesTable);
            addRow(form, constants.labelResource(), resourceBox);
            // Runs after the template box is filled, so the variable inputs match the template now
            // selected.
            showTemplate();
        }
        // Distribution and tracking sites both carry an alert delay and a deployment status
        // plugin; only a logical site has neither.
        if (type != UISiteType.LOGICAL) {
            alertDelayBox.setValue(site.getAlertDelayPeriod());
            addRow(form, constants.labelAlertDelayPeriod(), alertDelayBox);
        }
        if (type == UISiteType.DISTRIBUTION) {
            addRow(form, constants.labelDistributionStatusPlugin(), distPluginBox);
            // The plugin lists load asynchronously, so these boxes stay empty until the reply
            // arrives.
            loadPlugins(distPluginBox, UIStatusPluginType.DISTRIBUTION_STATUS);
        }
        if (type != UISiteType.LOGICAL) {
            addRow(form, constants.labelDeploymentStatusPlugin(), deplPluginBox);
            loadPlugins(deplPluginBox, UIStatusPluginType.DEPLOYMENT_STATUS);
        }
        // The template variable inputs are not in this list; createInput enables them from the
        // same flag when it builds them.
        for (FocusWidget input : new FocusWidget[] { nameBox, externalIdBox, descriptionBox, formatBox,
                lookupKeysBox, optionBox, templateBox, resourceBox, alertDelayBox, distPluginBox, deplPluginBox }) {
            input.setEnabled(editable);
        }
        content.add(form);

        HorizontalContainer buttons = new HorizontalContainer();
        buttons.setSpacing(4);
        if (editable) {
            buttons.add(saveButton);
        }
        // Activate, status update and delete need a saved site; activate and status update also
        // need EDIT and delete needs DELETE, whatever the editable flag says.
        if (!isNew && isUserInRole(Permissions.EDIT)) {
            activateButton.setText(site.isActive() ? constants.buttonInactivate() : constants.buttonActivate());
            buttons.add(activateButton);
            if (type != UISiteType.LOGICAL) {
                buttons.add(updateStatusButton);
            }
        }
        if (!isNew && isUserInRole(Permissions.DELETE)) {
            buttons.add(deleteButton);
        }
        content.add(buttons);
    }

    /**
     * Shows an input per required variable of the chosen template, typed by its data type and
     * holding the site's value, and loads the resources of the template's resource group.
     */
    private void showTemplate() {
        // Clears the previous template's inputs and resources first, so choosing no template
        // leaves nothing behind.
        variablesTable.removeAllRows();
        variableInputs.clear();
        resourceBox.clear();
        UITemplateInfo template = null;
        // Takes the template whose name equals the selected value; if several share it the last
        // one wins, and if none matches the method stops after clearing.
        for (UITemplateInfo info : site.getAllTemplatesInfo()) {
            if (info.getTemplateName().equals(templateBox.getSelectedValue())) {
                template = info;
            }
        }
        if (template == null) {
            return;
        }
        // Values come from the site's saved parameters; a variable with no saved value gets an
        // empty input.
        Map<String, String> values = site.getDistConfParams() != null ? site.getDistConfParams()
                : new HashMap<String, String>();
        for (Map.Entry<String, UITemplateVariable> variable : template.getRequiredVariables().entrySet()) {
            Widget input = createInput(variable.getValue().getDataType(), values.get(variable.getKey()));
            variableInputs.put(variable.getKey(), input);
            int row = variablesTable.getRowCount();
            variablesTable.setText(row, 0, variable.getKey());
            variablesTable.setWidget(row, 1, input);
        }
        String groupName = template.getAssociatedResourceGroupName();
        // A template with no resource group leaves the resource box empty, which doSave stores as
        // no resource.
        if (groupName == null || groupName.isEmpty()) {
            return;
        }
        busyIndicator.center();
        service.getResourcesInGroup(groupName, new NeptuneAsyncCallback<Map<Long, String>>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.loadingSiteDataFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(Map<Long, String> resources) {
                busyIndicator.hide();
                resourceBox.clear();
                // The blank entry stands for no resource; every other entry's value is the
                // resource id as text, e.g. id 42 becomes "42", which doSave parses back into a
                // Long.
                resourceBox.addItem("", "");
                for (Map.Entry<Long, String> resource : resources.entrySet()) {
                    resourceBox.addItem(resource.getValue(), String.valueOf(resource.getKey()));
                }
                Long resourceId = site.getAssociatedResourceId();
                // Selects the site's resource, or the blank entry when it has none or its id is
                // not in the group.
                select(resourceBox, resourceId != null ? String.valueOf(resourceId) : "");
            }
        });
    }

    /**
     * Builds the input for one template variable: a check box for BOOLEAN, a date box for DATE, an
     * integer box for INTEGER and a text box for any other type, each enabled only when the form
     * is editable.
     */
    private Widget createInput(UITemplateVariableDataType dataType, String value) {
        Widget input;
        if (dataType == UITemplateVariableDataType.BOOLEAN) {
            CheckBox checkBox = new CheckBox();
            // Boolean.valueOf gives false for null or any text other than true, ignoring case, so
            // an unset flag starts unchecked.
            checkBox.setValue(Boolean.valueOf(value));
            checkBox.setEnabled(editable);
            input = checkBox;
        } else if (dataType == UITemplateVariableDataType.DATE) {
            DateBox dateBox = new DateBox();
            dateBox.setFormat(new DateBox.DefaultFormat(DATE_FORMAT));
            // The saved text is put straight into the date box's text field without being parsed
            // first.
            dateBox.getTextBox().setText(valueOf(value));
            dateBox.setEnabled(editable);
            input = dateBox;
        } else {
            ValueBoxBase<?> textBox = dataType == UITemplateVariableDataType.INTEGER ? new IntegerBox() : new TextBox();
            textBox.setText(valueOf(value));
            textBox.setEnabled(editable);
            input = textBox;
        }
        return input;
    }

    /** The value an input holds, as the template expects it: a date as yyyy-MM-dd, a flag as true/false. */
    private static String inputValue(Widget input) {
        // The branches match the widget kinds createInput makes; anything else is taken to be a
        // TextBox.
        if (input instanceof CheckBox) {
            return String.valueOf(((CheckBox) input).getValue());
        } else if (input instanceof DateBox) {
            // A date box holding no date yields an empty string.
            return ((DateBox) input).getValue() != null ? DATE_FORMAT.format(((DateBox) input).getValue()) : "";
        } else if (input instanceof IntegerBox) {
            Integer number = ((IntegerBox) input).getValue();
            // An integer box holding no number yields an empty string.
            return number != null ? number.toString() : "";
        }
        return ((TextBox) input).getText();
    }

    /** Lists the status plugins of the type, blank first, and selects the site's associated one. */
    private void loadPlugins(final ListBox box, final UIStatusPluginType pluginType) {
        // Cleared before the call so the previous site's list never shows under the new one.
        box.clear();
        busyIndicator.center();
        service.getStatusPlugins(pluginType, new NeptuneAsyncCallback<List<UIStatusPlugin>>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.loadingSiteDataFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(List<UIStatusPlugin> result) {
                // Stored in list order, one box item per entry, so selectedPlugin can map a box
                // index straight to its entry.
                plugins.put(box, result);
                for (UIStatusPlugin plugin : result) {
                    String id = plugin.getId();
                    // An entry with an empty id is shown blank; the others show the name and the
                    // part of the id after the first '#', so id a#b shows as "Name (b)", and an id
                    // with no '#' is shown whole because indexOf gives -1.
                    box.addItem(id.isEmpty() ? "" : plugin.getName() + " (" + id.substring(id.indexOf('#') + 1) + ")", id);
                }
                // A new site has no associated plugin to look up, so the box keeps its default
                // selection.
                if (site.getId() == null) {
                    busyIndicator.hide();
                    return;
                }
                // The associated plugin is fetched only after the list is filled, so select can
                // find its id among the items.
                service.getAssociatedPluginForSite(site.getId(), pluginType, new NeptuneAsyncCallback<UIStatusPlugin>() {
                    @Override
                    public void onNeptuneFailure(Throwable caught) {
                        showFailure(constants.loadingSiteDataFailed(), caught);
                    }

                    @Override
                    public void onNeptuneSuccess(UIStatusPlugin associated) {
                        busyIndicator.hide();
                        // An id missing from the list falls back to the first entry.
                        select(box, associated.getId());
                    }
                });
            }
        });
    }

    private UIStatusPlugin selectedPlugin(ListBox box) {
        List<UIStatusPlugin> list = plugins.get(box);
        // Null while the list has not arrived or when nothing is selected.
        return list != null && box.getSelectedIndex() >= 0 ? list.get(box.getSelectedIndex()) : null;
    }

    /**
     * Refuses an empty name, a name used by another site and an external id used by another site of
     * the type; otherwise saves the site.
     */
    void save() {
        // Both values are trimmed, so a name of only spaces counts as empty.
        final String name = nameBox.getText().trim();
        final String externalId = externalIdBox.getText().trim();
        if (name.isEmpty()) {
            messageLabel.setText(constants.siteNameRequired());
            return;
        }
        // A name unchanged apart from case is not checked for reuse; for a new site the loaded
        // name is whatever the service's new site object held.
        if (name.equalsIgnoreCase(loadedName)) {
            checkExternalIdAndSave(name, externalId);
            return;
        }
        busyIndicator.center();
        service.isSiteNameAlreadyUsed(name, new NeptuneAsyncCallback<Boolean>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.savingSiteFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(Boolean used) {
                busyIndicator.hide();
                if (used) {
                    messageLabel.setText(messages.siteNameAlreadyUsed(name));
                } else {
                    checkExternalIdAndSave(name, externalId);
                }
            }
        });
    }

    private void checkExternalIdAndSave(final String name, final String externalId) {
        // An empty external id is stored as null and never checked, and one unchanged apart from
        // case is not checked either; the check only covers sites of the same type.
        if (externalId.isEmpty() || externalId.equalsIgnoreCase(loadedExternalId)) {
            doSave(name, externalId);
            return;
        }
        busyIndicator.center();
        service.isExternalSiteIdAlreadyUsed(externalId, site.getType(), new NeptuneAsyncCallback<Boolean>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.savingSiteFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(Boolean used) {
                busyIndicator.hide();
                if (used) {
                    messageLabel.setText(messages.externalIdAlreadyUsed(externalId));
                } else {
                    doSave(name, externalId);
                }
            }
        });
    }

    /** Copies the form into the site and saves it; the saved site is shown and announced. */
    private void doSave(String name, String externalId) {
        // Works on the shown site object itself; the form's values are written into it before the
        // call.
        final UISite toSave = site;
        // Read before the save, because the returned site has an id and could not tell a creation
        // from an update.
        final boolean isNew = toSave.getId() == null;
        toSave.setName(name);
        toSave.setExternalId(externalId.isEmpty() ? null : externalId);
        toSave.setDescription(descriptionBox.getText());
        if (toSave.getType() == UISiteType.DISTRIBUTION) {
            toSave.setMetadataFormat(formatBox.getSelectedValue());
            List<String> keys = new ArrayList<String>();
            for (int i = 0; i < lookupKeysBox.getItemCount(); i++) {
                if (lookupKeysBox.isItemSelected(i)) {
                    keys.add(lookupKeysBox.getValue(i));
                }
            }
            toSave.setFileLookupKeys(keys);
            toSave.setDistributionOption(UIDistributionOption.valueOf(optionBox.getSelectedValue()));
            String template = templateBox.getSelectedValue();
            toSave.setDistTemplateName(template == null || template.isEmpty() ? null : template);
            // Only the variables of the template now chosen are saved, so the parameters of a
            // template chosen earlier are dropped.
            Map<String, String> params = new HashMap<String, String>();
            for (Map.Entry<String, Widget> input : variableInputs.entrySet()) {
                params.put(input.getKey(), inputValue(input.getValue()));
            }
            toSave.setDistConfParams(params);
            String resourceId = resourceBox.getSelectedValue();
            toSave.setAssociatedResourceId(resourceId == null || resourceId.isEmpty() ? null : Long.valueOf(resourceId));
            toSave.setDistUiStatusPlugin(selectedPlugin(distPluginBox));
        }
        if (toSave.getType() != UISiteType.LOGICAL) {
            // The value is null when the box holds no number.
            toSave.setAlertDelayPeriod(alertDelayBox.getValue());
            toSave.setDeplUiStatusPlugin(selectedPlugin(deplPluginBox));
        }
        busyIndicator.center();
        service.save(toSave, new NeptuneAsyncCallback<UISite>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.savingSiteFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(UISite saved) {
                busyIndicator.hide();
                // Redrawing from the returned site resets the loaded name and external id, so
                // saving again unchanged skips both checks.
                show(saved, saved.getName());
                if (isNew) {
                    crudNotifier.created(saved, BasicTab.this);
                } else {
                    crudNotifier.updated(saved, BasicTab.this);
                }
            }
        });
    }

    private void delete() {
        final UISite toDelete = site;
        busyIndicator.center();
        service.delete(toDelete.getId(), new NeptuneAsyncCallback<Void>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.deletingSiteFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(Void result) {
                busyIndicator.hide();
                // The form is cleared before the deletion is announced, so the tab no longer shows
                // the removed site.
                show(null, "");
                crudNotifier.deleted(toDelete, BasicTab.this);
            }
        });
    }

    private void setActive(final boolean active) {
        final UISite shown = site;
        NeptuneAsyncCallback<Void> callback = new NeptuneAsyncCallback<Void>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(active ? constants.activatingSiteFailed() : constants.inactivatingSiteFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(Void result) {
                busyIndicator.hide();
                // The local copy changes only after the service succeeds; redrawing then updates
                // the state row and the button label.
                shown.setActive(active);
                show(shown, shown.getName());
                crudNotifier.updated(shown, BasicTab.this);
            }
        };
        busyIndicator.center();
        if (active) {
            service.activate(shown.getId(), callback);
        } else {
            service.inactivate(shown.getId(), callback);
        }
    }

    private void updateStatus() {
        busyIndicator.center();
        service.updateStatusForAllPlugins(site.getId(), new NeptuneAsyncCallback<Void>() {
            @Override
            public void onNeptuneFailure(Throwable caught) {
                showFailure(constants.updatingStatusFailed(), caught);
            }

            @Override
            public void onNeptuneSuccess(Void result) {
                busyIndicator.hide();
                messageLabel.setText(constants.statusUpdateRequested());
            }
        });
    }

    /**
     * Hides the busy indicator for every failed call, so failure handlers need not; the reason is
     * the exception's localized message, or empty when there is no exception.
     */
    private void showFailure(String text, Throwable caught) {
        busyIndicator.hide();
        messageLabel.setText(text + " | " + constants.reason() + ": " + (caught != null ? caught.getLocalizedMessage() : ""));
    }

    private static void addRow(FlexTable form, String label, Widget widget) {
        int row = form.getRowCount();
        form.setText(row, 0, label);
        form.setWidget(row, 1, widget);
    }

    /** Fills the box with the values and selects the given one (or the first). */
    private static void fillList(ListBox box, List<String> values, String selected) {
        // Items are added with their text as value, so select compares against the same strings.
        box.clear();
        if (values != null) {
            for (String value : values) {
                box.addItem(value);
            }
        }
        select(box, selected);
    }

    /**
     * Selects the first item whose value equals the given one; with no match, including a null
     * value, a single-select box falls back to its first item while a multi-select box is left as
     * it is.
     */
    private static void select(ListBox box, String value) {
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getValue(i).equals(value)) {
                box.setSelectedIndex(i);
                return;
            }
        }
        if (box.getItemCount() > 0 && !box.isMultipleSelect()) {
            box.setSelectedIndex(0);
        }
    }

    /**
     * Turns null into an empty string so boxes never show the text null.
     */
    private static String valueOf(String value) {
        return value != null ? value : "";
    }

    /**
     * The check uses the host application's security for the current user.
     */
    private static boolean isUserInRole(String role) {
        return NeptuneApplication.getApplication().getSecurity().isUserInRole(role);
    }
}
