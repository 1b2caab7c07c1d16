/* Stand-in for the host toolkit's NeptuneAsyncCallback: an RPC callback with the toolkit's method names. */
package com.tandbergtv.neptune.widgettoolkit.client.remote;

import com.google.gwt.user.client.rpc.AsyncCallback;

/** RPC callback passing results to {@link #onNeptuneSuccess} and failures to {@link #onNeptuneFailure}. */
public abstract class NeptuneAsyncCallback<T> implements AsyncCallback<T> {
    public abstract void onNeptuneSuccess(T result);

    public abstract void onNeptuneFailure(Throwable caught);

    public final void onSuccess(T result) {
        onNeptuneSuccess(result);
    }

    public final void onFailure(Throwable caught) {
        onNeptuneFailure(caught);
    }
}
