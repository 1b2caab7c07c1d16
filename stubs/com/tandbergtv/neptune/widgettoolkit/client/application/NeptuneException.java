/* Stand-in for the host toolkit's NeptuneException: the RPC failure carrying a message to the client. */
package com.tandbergtv.neptune.widgettoolkit.client.application;

import com.google.gwt.user.client.rpc.IsSerializable;

/** Failure of a service call; GWT-serializable, its message reaches the client. */
public class NeptuneException extends Exception implements IsSerializable {
    public NeptuneException() {
    }

    public NeptuneException(String message) {
        super(message);
    }
}
