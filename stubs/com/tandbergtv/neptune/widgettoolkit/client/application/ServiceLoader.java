/* Stand-in for the host toolkit's ServiceLoader: the host's service lookup handed to components; no member is called by this project. */
package com.tandbergtv.neptune.widgettoolkit.client.application;

/** Marker for the host's service lookup handed to components. */
public interface ServiceLoader {
}
