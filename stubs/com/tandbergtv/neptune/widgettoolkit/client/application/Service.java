/* Stand-in for the host toolkit's Service: a service a component offers the host; no member is called by this project. */
package com.tandbergtv.neptune.widgettoolkit.client.application;

/** Marker for a service a component offers the host. */
public interface Service {
}
