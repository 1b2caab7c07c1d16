/* Stand-in for the host application's client: loads the settings and roles, starts the sites component, shows its menu, portlets and views. */
package com.tandbergtv.neptune.host.client;

import com.ericsson.cms.sites.ui.client.SitesComponent;
import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.core.client.GWT;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.History;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.MenuBar;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneApplication;
import com.tandbergtv.neptune.widgettoolkit.client.application.PortletFactory;
import com.tandbergtv.neptune.widgettoolkit.client.menu.GroupMenuItem;
import com.tandbergtv.neptune.widgettoolkit.client.menu.MenuItemBase;
import com.tandbergtv.neptune.widgettoolkit.client.menu.WidgetMenuItem;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.Portlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The host page's entry point. */
public class HostEntryPoint implements EntryPoint, ValueChangeHandler<String> {
    private final IHostServiceAsync hostService = GWT.create(IHostService.class);
    private final SimplePanel content = new SimplePanel();
    private final FlowPanel home = new FlowPanel();
    private final List<Portlet> portlets = new ArrayList<Portlet>();
    /** Menu item anchor ("Sites.View") to its item. */
    private final Map<String, WidgetMenuItem> anchors = new LinkedHashMap<String, WidgetMenuItem>();

    public void onModuleLoad() {
        hostService.getUserRoles(new Failing<ArrayList<String>>() {
            public void onSuccess(final ArrayList<String> roles) {
                hostService.getInfo(new Failing<HashMap<String, String>>() {
                    public void onSuccess(HashMap<String, String> info) {
                        start(new NeptuneSecurity(new HashSet<String>(roles)), info);
                    }
                });
            }
        });
    }

    private void start(NeptuneSecurity security, Map<String, String> info) {
        NeptuneApplication.getApplication().setSecurity(security);
        SitesComponent component = new SitesComponent();
        component.init(null, null, null, info);
        MenuBar bar = new MenuBar();
        bar.addItem("Home", () -> History.newItem(""));
        for (MenuItemBase item : component.listTabs(security)) {
            addMenuItem(bar, item, "");
        }
        List<PortletFactory> factories = component.listPortlets(security);
        if (factories != null) {
            for (PortletFactory factory : factories) {
                Portlet portlet = factory.getInstance();
                portlets.add(portlet);
                home.add(new Label(portlet.getPortletTitle() == null ? "" : portlet.getPortletTitle()));
                home.add(portlet);
            }
        }
        RootPanel.get().add(bar);
        RootPanel.get().add(content);
        History.addValueChangeHandler(this);
        History.fireCurrentHistoryState();
    }

    /** Adds a menu entry: a group as a sub-menu, a widget item as a link to its anchor. */
    private void addMenuItem(MenuBar bar, MenuItemBase item, String prefix) {
        final String anchor = prefix + item.getName();
        if (item instanceof GroupMenuItem) {
            MenuBar sub = new MenuBar(true);
            for (MenuItemBase child : ((GroupMenuItem) item).getItems()) {
                addMenuItem(sub, child, anchor + ".");
            }
            bar.addItem(item.getName(), sub);
        } else if (item instanceof WidgetMenuItem) {
            anchors.put(anchor, (WidgetMenuItem) item);
            bar.addItem(item.getName(), () -> History.newItem(anchor));
        }
    }

    /** Routes a history token: "" is the home page, a menu anchor its view, anything else another component. */
    public void onValueChange(ValueChangeEvent<String> event) {
        String token = event.getValue() == null ? "" : event.getValue();
        if (token.isEmpty()) {
            content.setWidget(home);
            for (Portlet portlet : portlets) {
                portlet.onShow();
            }
            return;
        }
        for (Map.Entry<String, WidgetMenuItem> entry : anchors.entrySet()) {
            String rest = token.startsWith(entry.getKey()) ? token.substring(entry.getKey().length()) : null;
            if (rest != null && (rest.isEmpty() || rest.startsWith(".") || rest.startsWith("?"))) {
                WidgetMenuItem item = entry.getValue();
                content.setWidget(item.getFactory().getInstance());
                item.getAnchorChangeListener().anchorChanged(rest.startsWith(".") ? rest.substring(1) : rest);
                return;
            }
        }
        content.setWidget(new Label("This page belongs to another component: " + token));
    }

    /** Callback alerting a failed host call. */
    private abstract static class Failing<T> implements AsyncCallback<T> {
        public void onFailure(Throwable caught) {
            Window.alert("The host could not load: " + caught.getMessage());
        }
    }
}
