/* Stand-in for the host toolkit's NeptuneApplication: the running host application and its user's security. */
package com.tandbergtv.neptune.widgettoolkit.client.application;

import com.tandbergtv.neptune.widgettoolkit.client.security.NeptuneSecurity;

import java.util.Collections;

/** The one application object; the host sets the user's security after it loads the roles. */
public class NeptuneApplication {
    private static final NeptuneApplication APPLICATION = new NeptuneApplication();
    private NeptuneSecurity security = new NeptuneSecurity(Collections.<String>emptySet());

    public static NeptuneApplication getApplication() {
        return APPLICATION;
    }

    public NeptuneSecurity getSecurity() {
        return security;
    }

    public void setSecurity(NeptuneSecurity security) {
        this.security = security;
    }
}
