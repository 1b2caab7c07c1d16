/* Stand-in for the host toolkit's paged table widget over a DataProvider. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.PageFeature;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.feature.SortFeature;
import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.table.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Plain paged grid over a {@link DataProvider}. API:
 * <ul>
 * <li>{@code new Table<K, R>(provider)}; {@code addPageFeature(PageFeature)} adds Prev/Next and "page x of y"
 * (y from the record count the provider sets when {@code isRecordCountEnabled()});
 * {@code addSortFeature(SortFeature)}: clicking the header of a column with {@code isSortable()} calls
 * {@code SortFeature.sortBy(name)}, resets the page to 1 and refreshes.</li>
 * <li>{@code initialize(cb)} runs {@code provider.initialize} and then {@code isInitialized()} is true;
 * {@code refresh()} asks {@code provider.getRecords} and redraws: a header row of display names, one row per
 * record with {@code column.getView(record).getWidget()}, cell styled with the column's cell style and the
 * view's style name.</li>
 * <li>With {@code provider.isCheckboxEnabled()} the first column holds a check box per row;
 * {@code getSelectedKeys()} lists the checked rows' keys.</li>
 * </ul>
 */
public class Table<K, R extends Record<K>> extends Composite {
    private final DataProvider<K, R> provider;
    private final FlexTable grid = new FlexTable();
    private final HorizontalPanel pager = new HorizontalPanel();
    private final Label pageLabel = new Label();
    private final Button prev = new Button("Prev");
    private final Button next = new Button("Next");
    private final List<R> records = new ArrayList<R>();
    private final List<CheckBox> boxes = new ArrayList<CheckBox>();
    private final List<View<?>> views = new ArrayList<View<?>>();
    private PageFeature pageFeature;
    private SortFeature sortFeature;
    private boolean initialized;

    public Table(DataProvider<K, R> provider) {
        this.provider = provider;
        VerticalPanel panel = new VerticalPanel();
        grid.setStyleName("nwt-Table");
        panel.add(grid);
        pager.setVerticalAlignment(HorizontalPanel.ALIGN_MIDDLE);
        pager.add(prev);
        pager.add(pageLabel);
        pager.add(next);
        pager.setVisible(false);
        panel.add(pager);
        prev.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                goToPage(pageFeature.getPageNumber() - 1);
            }
        });
        next.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                goToPage(pageFeature.getPageNumber() + 1);
            }
        });
        initWidget(panel);
    }

    public void addPageFeature(PageFeature feature) {
        this.pageFeature = feature;
        pager.setVisible(true);
    }

    public void addSortFeature(SortFeature feature) {
        this.sortFeature = feature;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void initialize(final AsyncCallback<Void> callback) {
        provider.initialize(new AsyncCallback<Void>() {
            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
            }

            public void onSuccess(Void result) {
                initialized = true;
                callback.onSuccess(result);
            }
        });
    }

    /** Fetches the current page from the provider and redraws. */
    public void refresh() {
        provider.getRecords(new AsyncCallback<List<R>>() {
            public void onFailure(Throwable caught) {
                clear();
            }

            public void onSuccess(List<R> result) {
                show(result);
            }
        });
    }

    /** Removes all rows. */
    public void clear() {
        show(new ArrayList<R>());
    }

    public List<K> getSelectedKeys() {
        List<K> keys = new ArrayList<K>();
        for (int i = 0; i < boxes.size(); i++) {
            if (boxes.get(i).getValue()) {
                keys.add(records.get(i).getKey());
            }
        }
        return keys;
    }

    private void goToPage(int page) {
        pageFeature.setPageNumber(page);
        refresh();
    }

    private void show(List<R> rows) {
        for (View<?> view : views) {
            view.release();
        }
        views.clear();
        boxes.clear();
        records.clear();
        records.addAll(rows);
        grid.removeAllRows();
        boolean checks = provider.isCheckboxEnabled();
        int first = checks ? 1 : 0;
        List<Column<?, R>> columns = provider.getColumns();
        for (int c = 0; c < columns.size(); c++) {
            grid.setWidget(0, first + c, header(columns.get(c)));
        }
        grid.getRowFormatter().setStyleName(0, "nwt-Table-header");
        for (int r = 0; r < rows.size(); r++) {
            if (checks) {
                CheckBox box = new CheckBox();
                boxes.add(box);
                grid.setWidget(r + 1, 0, box);
            }
            for (int c = 0; c < columns.size(); c++) {
                Column<?, R> column = columns.get(c);
                View<?> view = column.getView(rows.get(r));
                views.add(view);
                grid.setWidget(r + 1, first + c, view.getWidget());
                if (column.getCellStyle() != null) {
                    grid.getCellFormatter().addStyleName(r + 1, first + c, column.getCellStyle());
                }
                if (view.getStyleName() != null) {
                    grid.getCellFormatter().addStyleName(r + 1, first + c, view.getStyleName());
                }
            }
        }
        if (pageFeature != null) {
            int page = pageFeature.getPageNumber();
            int count = provider.isRecordCountEnabled() ? pageFeature.getRecordCount() : -1;
            int size = pageFeature.getPageSize();
            int pages = count < 0 ? -1 : Math.max(1, (count + size - 1) / size);
            pageLabel.setText(" page " + page + (pages < 0 ? "" : " of " + pages) + " ");
            prev.setEnabled(page > 1);
            next.setEnabled(pages < 0 ? rows.size() == size : page < pages);
        }
    }

    private Label header(final Column<?, R> column) {
        boolean sortable = sortFeature != null && column.isSortable();
        Label label = new Label(column.getDisplayName());
        if (sortable) {
            label.addStyleName("nwt-Table-sortable");
            label.addClickHandler(new ClickHandler() {
                public void onClick(ClickEvent event) {
                    sortFeature.sortBy(column.getName());
                    if (pageFeature != null) {
                        pageFeature.reset();
                    }
                    refresh();
                }
            });
        }
        return label;
    }
}
