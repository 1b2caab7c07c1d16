/* Stand-in for the host toolkit's ComponentBase: base of a plug-in component the host initializes. */
package com.tandbergtv.neptune.widgettoolkit.client.component;

import com.tandbergtv.neptune.widgettoolkit.client.application.ServiceLoader;
import com.tandbergtv.neptune.widgettoolkit.client.event.EventListenerRegistry;
import com.tandbergtv.neptune.widgettoolkit.client.event.EventSink;

import java.util.Map;

/** A component; the host calls {@link #init} once, then asks it for its menu items and portlets. */
public abstract class ComponentBase {
    public void init(EventListenerRegistry eventListeners, EventSink eventSink, ServiceLoader serviceLoader,
            Map<String, String> info) {
    }
}
