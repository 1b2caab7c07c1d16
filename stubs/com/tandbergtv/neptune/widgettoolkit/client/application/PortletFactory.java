/* Stand-in for the host toolkit's PortletFactory: how a component hands the host its portlets. */
package com.tandbergtv.neptune.widgettoolkit.client.application;

import com.tandbergtv.neptune.widgettoolkit.client.widget.container.Portlet;

/** Gives the host a portlet to show and takes it back. */
public interface PortletFactory {
    Portlet getInstance();

    void release(Portlet portlet);
}
