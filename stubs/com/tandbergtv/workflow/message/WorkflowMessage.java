/* Stand-in for the workflow message: a type code, a command and a payload of named values. */
package com.tandbergtv.workflow.message;

import java.util.LinkedHashMap;
import java.util.Map;

public class WorkflowMessage {
    private final String type;
    private WPCLCommand command;
    private final Payload payload = new Payload();

    public WorkflowMessage(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public WPCLCommand getCommand() {
        return command;
    }

    public void setCommand(WPCLCommand command) {
        this.command = command;
    }

    public Payload getPayload() {
        return payload;
    }

    /** The message's named values. */
    public static class Payload {
        private final Map<String, String> values = new LinkedHashMap<>();

        public void putValue(String key, String value) {
            values.put(key, value);
        }

        public Map<String, String> getValues() {
            return values;
        }
    }
}
