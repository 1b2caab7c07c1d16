/*
 * Passes a new LazySitesView, built from the info map, to the lazy view factory base class.
 */
package com.ericsson.cms.sites.ui.client;

import com.tandbergtv.neptune.widgettoolkit.client.widget.composite.LazyViewWidgetFactory;

import java.util.Map;

/**
 * Factory for the lazily created sites view.
 */
public class SitesViewWidgetFactory extends LazyViewWidgetFactory {
    public SitesViewWidgetFactory(Map<String, String> info) {
        super(new LazySitesView(info));
    }
}
