/* Stand-in for the host toolkit's EventListenerRegistry: the host's event listener registry handed to components; no member is called by this project. */
package com.tandbergtv.neptune.widgettoolkit.client.event;

/** Marker for the host's event listener registry handed to components. */
public interface EventListenerRegistry {
}
