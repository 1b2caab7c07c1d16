/* Stand-in for the workflow control language command carried by a message. */
package com.tandbergtv.workflow.message;

import java.util.LinkedHashMap;
import java.util.Map;

public class WPCLCommand {
    private final String name;
    private final Map<String, String> parameters = new LinkedHashMap<>();

    public WPCLCommand(String name) {
        this.name = name;
    }

    public void addParameter(String key, String value) {
        parameters.put(key, value);
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getParameters() {
        return parameters;
    }
}
