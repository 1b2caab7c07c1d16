/* Stand-in for the host's bean injection: hands out the stand-in services under the names the code uses. */
package com.tandbergtv.neptune.util;

import com.ericsson.cms.sites.core.SiteStore;

import java.util.Arrays;
import java.util.List;

public class InjectionUtil {
    private static final List<String> NAMES = Arrays.asList("cms/SiteManager/local",
                    "cms/AssetSpecificationManager/local", "cms/StatusPluginManager/local", "cms/RuleManagerImpl/local");

    public static <T> T injectInstance(String name, Class<T> type) {
        if (!NAMES.contains(name)) {
            throw new IllegalArgumentException("Nothing bound under " + name);
        }
        return type.cast(SiteStore.get());
    }
}
