/* Stand-in for the host toolkit's NeptuneRemoteService: a server RPC service the host publishes. */
package com.tandbergtv.neptune.widgettoolkit.server.remote;

/** A service the host's RPC servlet serves at {@code /<module>/<getRelativePath()>}. */
public interface NeptuneRemoteService {
    String getRelativePath();

    Class<?> getServiceImplementation();
}
