/*
 * Holds static helpers of the sites client; getParams turns a history token's query into a
 * parameter map.
 */
package com.ericsson.cms.sites.ui.client;

import java.util.HashMap;
import java.util.Map;

/** Helpers of the sites client. */
public class Util {

	/**
	 * Splits a query string such as "id=5&parentSiteId=2&tab=Jobs" into its parameters. The token
	 * comes from the history already decoded, so values are kept as they are (e.g. "Aggregated
	 * View"); a parameter without "=" maps to "".
	 */
	public static Map<String, String> getParams(String query) {
		Map<String, String> params = new HashMap<String, String>();
		// A null query fails here, and an empty one gives an empty map since its only piece is
		// skipped.
		for (String pair : query.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			if (eq < 0) {
				params.put(pair, "");
			} else {
				// Splits only at the first "=", so "a=b=c" maps a to "b=c"; a repeated name keeps
				// its last value.
				params.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return params;
	}
}
