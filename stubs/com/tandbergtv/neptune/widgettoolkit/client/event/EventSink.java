/* Stand-in for the host toolkit's EventSink: the host's event sink handed to components; no member is called by this project. */
package com.tandbergtv.neptune.widgettoolkit.client.event;

/** Marker for the host's event sink handed to components. */
public interface EventSink {
}
