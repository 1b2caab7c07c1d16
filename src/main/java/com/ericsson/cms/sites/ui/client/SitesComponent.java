/*
 * Registers the Sites module with the host application: init stores the configuration map, and the
 * later portlet and tab queries hand it to the distribution portlet and the view widget factory,
 * offering both only to users holding the Sites view role. No services are published.
 */
package com.ericsson.cms.sites.ui.client;

import com.ericsson.cms.sites.ui.client.portlet.DistributionPortlet;
import com.tandbergtv.neptune.widgettoolkit.client.application.PortletFactory;
import com.tandbergtv.neptune.widgettoolkit.client.application.Service;
import com.tandbergtv.neptune.widgettoolkit.client.application.ServiceLoader;
import com.tandbergtv.neptune.widgettoolkit.client.component.ComponentBase;
import com.tandbergtv.neptune.widgettoolkit.client.event.EventListenerRegistry;
import com.tandbergtv.neptune.widgettoolkit.client.event.EventSink;
import com.tandbergtv.neptune.widgettoolkit.client.menu.GroupMenuItem;
import com.tandbergtv.neptune.widgettoolkit.client.menu.MenuItemBase;
import com.tandbergtv.neptune.widgettoolkit.client.menu.WidgetMenuItem;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;
import com.tandbergtv.neptune.widgettoolkit.client.widget.container.Portlet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The component driver class.
 * 
 */
public class SitesComponent extends ComponentBase {

	/**
	 * Set by init and read by listPortlets and listTabs, so init must run before either or they
	 * pass null along.
	 */
	private Map<String, String> info;
	
	@Override
	public void init(EventListenerRegistry eventListeners, EventSink eventSink, ServiceLoader serviceLoader, Map<String, String> info) {
		super.init(eventListeners, eventSink, serviceLoader, info);

		this.info = info;
	}
	
	public List<PortletFactory> listPortlets(NeptuneSecurity security) {
		// Without the view role this returns null rather than an empty list.
		if (!security.isUserInRole(Permissions.VIEW)){
			return null;
		}
		
		List<PortletFactory> portlets = new ArrayList<PortletFactory>();
		if (security.isUserInRole(Permissions.VIEW)) {
			Portlet distPortlet = new DistributionPortlet(security, info);
			// The factory wraps one portlet built here, so every getInstance call returns that
			// same object.
			portlets.add(new SitePortletFactory(distPortlet));
		}
		
		return portlets;
	}
	
	public <E extends Service> List<E> listServices(Class<E> clazz, NeptuneSecurity security) {
		// We have no services.
		return null;
	}

	public List<MenuItemBase> listTabs(NeptuneSecurity security) {
		List<MenuItemBase> tabs = new ArrayList<MenuItemBase>();
		
		// Without the view role the list is returned empty, unlike listPortlets.
		if (security.isUserInRole(Permissions.VIEW)) {
			List<MenuItemBase> childMenuItems = new ArrayList<MenuItemBase>();
			GroupMenuItem rootMenuItem = new GroupMenuItem("Sites", childMenuItems);
			
			SitesViewWidgetFactory factory = new SitesViewWidgetFactory(info);
			WidgetMenuItem viewMenuItem = new WidgetMenuItem("View", factory, factory.getAnchorChangeListener());
			childMenuItems.add(viewMenuItem);
			
			tabs.add(rootMenuItem);
		}
		
		return tabs;
	}
	
	/**
	 * Hands out a portlet made in advance; release keeps it, so the instance is reused.
	 */
	private static final class SitePortletFactory implements PortletFactory {
		private final Portlet portlet;
		
		public SitePortletFactory(Portlet portlet) {
			this.portlet = portlet;
		}
		
		@Override
		public Portlet getInstance() {
			return portlet;
		}

		@Override
		public void release(Portlet widget) {
			/* No-op */
		}
		
	}
}
