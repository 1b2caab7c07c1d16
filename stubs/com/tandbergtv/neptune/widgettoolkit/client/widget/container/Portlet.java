/* Stand-in for the host toolkit's Portlet: a titled panel the host shows on its home page. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.container;

import com.google.gwt.user.client.ui.SimplePanel;

/** Panel the host shows under {@link #getPortletTitle()}; the host calls {@link #onShow()} each time it shows it. */
public class Portlet extends SimplePanel {
    private String portletTitle;

    public String getPortletTitle() {
        return portletTitle;
    }

    public void setPortletTitle(String portletTitle) {
        this.portletTitle = portletTitle;
    }

    /** Called by the host whenever the home page showing the portlet is shown; refresh here. */
    public void onShow() {
    }
}
