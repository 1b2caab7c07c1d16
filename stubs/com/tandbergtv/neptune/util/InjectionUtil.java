/* Stand-in for the host's bean injection: hands out the stand-in services under the names the code uses. */
package com.tandbergtv.neptune.util;

import com.ericsson.cms.sites.core.SiteStore;

public class InjectionUtil {
    public static <T> T injectInstance(String name, Class<T> type) {
        return type.cast(SiteStore.get());
    }
}
