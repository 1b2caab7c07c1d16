/*
 * Shared plumbing for the GWT browser tests. start resets the server store and loads the roles and
 * settings before handing over to a test body. The helpers then let that body wait on asynchronous
 * results, find widgets and table cells in the DOM, click elements and read captured alerts. Alert
 * capture is installed in gwtSetUp before each test, and every test must call finishTest before
 * TIMEOUT runs out or it fails.
 */
package com.ericsson.cms.sites.ui.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.JsArrayString;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.TableElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.EventListener;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.tandbergtv.neptune.host.client.IHostService;
import com.tandbergtv.neptune.host.client.IHostServiceAsync;
import com.tandbergtv.neptune.widgettoolkit.client.application.NeptuneApplication;
import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Base of the GWT tests: module SitesTest (the host stand-in plus a servlet per RPC path).
 * A test calls {@code start(() -> {...})}: it resets the store, installs the user's roles into
 * NeptuneApplication, loads {@link #info} and then runs the body; the body ends with finishTest().
 * {@code Window.alert} texts are recorded instead of shown: {@link #alerts()}.
 */
public abstract class SitesTestBase extends GWTTestCase {
    /**
     * These milliseconds go to delayTestFinish; the same timeout also bounds every poll, which has
     * no limit of its own.
     */
    protected static final int TIMEOUT = 60000;
    /** The host's info map (settings file), as SitesComponent.init gets it. */
    protected HashMap<String, String> info;

    @Override
    public String getModuleName() {
        return "com.ericsson.cms.sites.ui.SitesTest";
    }

    @Override
    protected void gwtSetUp() {
        captureAlerts();
    }

    /** Resets the store, installs the roles and the info map, then runs the test body asynchronously. */
    protected void start(final Runnable body) {
        // Marks the test as asynchronous before any RPC is sent; without this the test would end
        // as soon as start returns.
        delayTestFinish(TIMEOUT);
        final IHostServiceAsync host = GWT.create(IHostService.class);
        // The store is reset first and its returned roles are installed before the info map is
        // fetched, so the body sees both.
        host.resetStore(new Callback<ArrayList<String>>() {
            public void onSuccess(ArrayList<String> roles) {
                setRoles(roles.toArray(new String[0]));
                host.getInfo(new Callback<HashMap<String, String>>() {
                    public void onSuccess(HashMap<String, String> result) {
                        info = result;
                        body.run();
                    }
                });
            }
        });
    }

    /** Gives the client-side user exactly these roles. */
    protected void setRoles(String... roles) {
        // Replaces the whole security object, so roles given earlier are dropped; calling it with
        // no arguments leaves the user with no roles.
        NeptuneApplication.getApplication().setSecurity(new NeptuneSecurity(new HashSet<String>(Arrays.asList(roles))));
    }

    protected NeptuneSecurity security() {
        return NeptuneApplication.getApplication().getSecurity();
    }

    /** Runs then once the condition holds, checking every 50 ms (the test timeout bounds the wait). */
    protected void poll(final BooleanSupplier condition, final Runnable then) {
        new Timer() {
            public void run() {
                // The timer is cancelled before the follow-up runs, so the follow-up runs once
                // even if the condition stays true.
                if (condition.getAsBoolean()) {
                    cancel();
                    then.run();
                }
            }
        }.scheduleRepeating(50);
    }

    /** The first widget at or below the element that passes the test, or null. */
    protected static Object find(Element e, Predicate<Object> test) {
        // The event listener of a widget's element is the widget itself, which is how widgets are
        // recognised. The search is depth first and checks an element before its children.
        EventListener l = DOM.getEventListener(e);
        if (l != null && test.test(l)) {
            return l;
        }
        for (Element ch = e.getFirstChildElement(); ch != null; ch = ch.getNextSiblingElement()) {
            Object found = find(ch, test);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The cell of a toolkit table's grid (row 0 is the header), or null while it has none. */
    protected static Element cell(Widget table, int row, int column) {
        NodeList<Element> tables = table.getElement().getElementsByTagName("table");
        for (int i = 0; i < tables.getLength(); i++) {
            // Only the first table with the nwt-Table class is used; a row past the last one gives
            // null.
            if (tables.getItem(i).hasClassName("nwt-Table")) {
                TableElement grid = TableElement.as(tables.getItem(i));
                return row < grid.getRows().getLength() ? grid.getRows().getItem(row).getCells().getItem(column) : null;
            }
        }
        return null;
    }

    /** The texts of one column of a shown toolkit table, header left out; empty while it is absent or hidden. */
    protected static List<String> column(Widget table, int column) {
        List<String> texts = new ArrayList<String>();
        // Starts at row 1 and stops at the first row without a cell, so a table with a header and
        // three data rows gives three texts.
        for (int row = 1; table != null && table.isVisible() && cell(table, row, column) != null; row++) {
            texts.add(cell(table, row, column).getInnerText());
        }
        return texts;
    }

    protected static void click(Element element) {
        // Dispatches a click with detail 1, all coordinates 0 and no modifier keys.
        element.dispatchEvent(Document.get().createClickEvent(1, 0, 0, 0, 0, false, false, false, false));
    }

    /** The alert texts since the last call, oldest first. */
    protected List<String> alerts() {
        JsArrayString texts = takeAlerts();
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < texts.length(); i++) {
            list.add(texts.get(i));
        }
        return list;
    }

    /**
     * Replaces the window's alert with one that appends the text to an array, so alerts neither
     * block the test nor get lost.
     */
    private static native void captureAlerts() /*-{
        $wnd.__alerts = [];
        $wnd.alert = function(m) { $wnd.__alerts.push(String(m)); };
    }-*/;

    /**
     * Returns the current array and replaces it with an empty one in the same step.
     */
    private static native JsArrayString takeAlerts() /*-{
        var a = $wnd.__alerts;
        $wnd.__alerts = [];
        return a;
    }-*/;

    /** Callback failing the test on an RPC failure. */
    protected abstract static class Callback<T> implements AsyncCallback<T> {
        /**
         * Subclasses supply only onSuccess; any RPC failure fails the test with the caught error's
         * text.
         */
        public void onFailure(Throwable caught) {
            fail("RPC failed: " + caught);
        }
    }
}
