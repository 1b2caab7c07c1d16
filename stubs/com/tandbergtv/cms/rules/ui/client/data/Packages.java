/* Stand-in for the rules component's client package types: the rule packages a site's rule sets belong to. */
package com.tandbergtv.cms.rules.ui.client.data;

import com.google.gwt.user.client.rpc.IsSerializable;

public enum Packages implements IsSerializable {
    DISTRIBUTION, TRACKING
}
