/* Stand-in for the rules component's rule set listing panel: buttons, messages and a checkbox table of rule sets of one package. */
package com.tandbergtv.cms.rules.ui.client.common.rulelisting;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.Constants;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.tandbergtv.cms.rules.ui.client.data.Packages;
import com.tandbergtv.cms.rules.ui.client.data.UIRuleListItem;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.BusyIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists rule sets of one package: a row of buttons the subclass adds in
 * {@link #createAndAddButtons()}, a message area and a table the subclass fills in
 * {@link #refreshTable()}.
 */
public abstract class RulesListingPanelBase extends Composite {
	/** Texts of the listing. */
	public interface RulesConstants extends Constants {
		@DefaultStringValue("Create rule set")
		String createRuleSetButtonLabel();
	}

	/** Messages shown above the table; each in its own div. */
	public static class MessageContainer extends FlowPanel {
		/** Adds an information message, first removing the others when clearOthers. */
		public void addMessage(String message, boolean clearOthers) {
			add(message, clearOthers, "rules-message");
		}

		/** Adds an error message, first removing the others when clearOthers. */
		public void addErrorMessage(String message, boolean clearOthers) {
			add(message, clearOthers, "rules-errorMessage");
		}

		private void add(String message, boolean clearOthers, String style) {
			if (clearOthers) {
				clear();
			}
			Label label = new Label(message);
			label.setStyleName(style);
			add(label);
		}
	}

	/** Rule set rows, each with a checkbox, name, state, description and update date. */
	public static class RuleTable extends FlexTable {
		private final List<Integer> ids = new ArrayList<Integer>();

		/** Removes every row. */
		@Override
		public void clear() {
			removeAllRows();
			ids.clear();
		}

		/** Ids of the rule sets whose checkbox is ticked. */
		public List<Integer> getSelectedIds() {
			List<Integer> selected = new ArrayList<Integer>();
			for (int row = 0; row < ids.size(); row++) {
				if (((CheckBox) getWidget(row, 0)).getValue()) {
					selected.add(ids.get(row));
				}
			}
			return selected;
		}

		private void addRow(UIRuleListItem item) {
			int row = ids.size();
			ids.add(item.getId());
			setWidget(row, 0, new CheckBox());
			setText(row, 1, item.getName());
			setText(row, 2, item.isEnabled() ? "Enabled" : "Disabled");
			setText(row, 3, item.getDescription());
			setText(row, 4, item.getUpdateDate());
		}
	}

	protected final Packages pkgType;
	protected final RuleTable table = new RuleTable();
	protected final MessageContainer messageContainer = new MessageContainer();
	protected final BusyIndicator busyIndicator = new BusyIndicator();
	protected final RulesConstants constants = GWT.create(RulesConstants.class);
	private final FlowPanel buttons = new FlowPanel();

	/**
	 * Builds the buttons, then the rows when loadNow (otherwise the subclass calls
	 * {@link #refreshTable()} when it is ready).
	 */
	public RulesListingPanelBase(Packages pkgType, boolean loadNow) {
		this.pkgType = pkgType;
		FlowPanel panel = new FlowPanel();
		panel.add(new Label(pkgType.name()));
		panel.add(buttons);
		panel.add(messageContainer);
		panel.add(table);
		initWidget(panel);
		createAndAddButtons();
		if (loadNow) {
			refreshTable();
		}
	}

	protected abstract void createAndAddButtons();

	protected abstract void refreshTable();

	/** Adds a button to the button row. */
	protected void addButton(String label, String style, ClickHandler handler) {
		Button button = new Button(label, handler);
		button.setStyleName(style);
		buttons.add(button);
	}

	/** Replaces the table's rows by the items. */
	protected void populateTable(RuleTable table, List<UIRuleListItem> items) {
		table.clear();
		for (UIRuleListItem item : items) {
			table.addRow(item);
		}
	}
}
