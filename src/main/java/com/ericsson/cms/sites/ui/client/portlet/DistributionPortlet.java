/*
 * Built once and refreshed on every show: the constructor lays out a hidden message label above an
 * empty table, onShow starts an asynchronous RPC with the busy indicator centred, and the callback
 * either fills the table through showRecords or clears it and shows the failure text. The table
 * and the message label are shared by all paths, so each path first clears or hides what an
 * earlier one left behind.
 */
package com.ericsson.cms.sites.ui.client.portlet;

import com.ericsson.cms.sites.ui.client.entities.TitleMetadata;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.portlet.distribution.DistributionPortletData;
import com.ericsson.cms.sites.ui.client.portlet.distribution.DistributionPortletRecord;
import com.ericsson.cms.sites.ui.client.portlet.distribution.IDistributionPortletService;
import com.ericsson.cms.sites.ui.client.portlet.distribution.IDistributionPortletServiceAsync;
import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.ui.FlexTable;
import com.tandbergtv.neptune.widgettoolkit.client.remote.NeptuneAsyncCallback;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;
import com.tandbergtv.neptune.widgettoolkit.client.widget.basic.LabelWidget;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.BusyIndicator;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.Portlet;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.VerticalContainer;

import java.util.List;
import java.util.Map;

/**
 * Home page portlet listing the recent distribution activity: one row per master title with its
 * id, its metadata and its aggregated distribution status. The rows are fetched again each time
 * the host shows the portlet.
 */
public class DistributionPortlet extends Portlet {
    private static final String STYLE_NAME = "sites-DistributionPortlet";

    /**
     * Both come from GWT.create: the asynchronous RPC proxy and the texts of the current locale.
     */
    private final IDistributionPortletServiceAsync service = GWT.create(IDistributionPortletService.class);
    private final SitesConstants constants = GWT.create(SitesConstants.class);
    private final BusyIndicator busyIndicator = new BusyIndicator();
    private final LabelWidget messageLabel = new LabelWidget();
    private final FlexTable table = new FlexTable();

    /**
     * The host's security and info map are taken as SitesComponent.listPortlets passes them; the
     * view role was already checked there and no setting is read here.
     */
    public DistributionPortlet(NeptuneSecurity security, Map<String, String> info) {
        setPortletTitle(constants.distributionPortletTitle());
        VerticalContainer container = new VerticalContainer();
        container.setStylePrimaryName(STYLE_NAME);
        // Hidden at first; it is shown only for a failure or an empty result, and hidden again
        // when records arrive.
        messageLabel.setVisible(false);
        container.add(messageLabel);
        container.add(table);
        setWidget(container);
    }

    @Override
    public void onShow() {
        busyIndicator.center();
        // The call returns at once, and the table changes only inside the callbacks, each of which
        // hides the busy indicator first.
        service.getData(new NeptuneAsyncCallback<DistributionPortletData>() {
            @Override
            public void onNeptuneSuccess(DistributionPortletData result) {
                busyIndicator.hide();
                showRecords(result.getRecords());
            }

            @Override
            public void onNeptuneFailure(Throwable caught) {
                busyIndicator.hide();
                // Rows from an earlier successful load are removed so stale data does not sit next
                // to the error; a null throwable still gives the message, with an empty reason.
                table.removeAllRows();
                showMessage(constants.distributionPortletLoadFailed() + ". " + constants.reason() + ": "
                        + (caught != null ? caught.getMessage() : ""));
            }
        });
    }

    /** Fills the table with a header row and one row per record; no records shows a message. */
    private void showRecords(List<DistributionPortletRecord> records) {
        // Cleared before the empty check, so an empty reply also removes earlier rows.
        table.removeAllRows();
        if (records == null || records.isEmpty()) {
            showMessage(constants.distributionPortletNoRecords());
            return;
        }
        // Hides a message left by an earlier failure or empty result.
        messageLabel.setVisible(false);
        table.setText(0, 0, constants.titleIdColumn());
        table.setText(0, 1, constants.distributionPortletMetadataColumn());
        table.setText(0, 2, constants.statusColumn());
        table.getRowFormatter().addStyleName(0, STYLE_NAME + "-header");
        // Record i goes to row i + 1 because row 0 is the header, so two records fill rows 1 and
        // 2.
        for (int i = 0; i < records.size(); i++) {
            DistributionPortletRecord record = records.get(i);
            table.setText(i + 1, 0, String.valueOf(record.getTitleId()));
            table.setText(i + 1, 1, formatMetadata(record.getMetadata()));
            table.setText(i + 1, 2, record.getStatus());
        }
    }

    /** "name: value" pairs joined by "; ". */
    private String formatMetadata(List<TitleMetadata> metadata) {
        // Example: entries (a, 1) and (b, 2) give "a: 1; b: 2", an empty list gives an empty
        // string, and a null list throws.
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < metadata.size(); i++) {
            if (i > 0) {
                text.append("; ");
            }
            text.append(metadata.get(i).getName()).append(": ").append(metadata.get(i).getValue());
        }
        return text.toString();
    }

    /**
     * Shows the text without touching the table; callers clear the table first where needed.
     */
    private void showMessage(String text) {
        messageLabel.setText(text);
        messageLabel.setVisible(true);
    }
}
