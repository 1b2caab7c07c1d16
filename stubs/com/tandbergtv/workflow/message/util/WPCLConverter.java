/* Stand-in for the converter of workflow messages to their wire text. */
package com.tandbergtv.workflow.message.util;

import com.tandbergtv.workflow.message.WorkflowMessage;

/** Writes "type command k=v ... | k=v ..." (command parameters, then payload values). */
public class WPCLConverter {
    public String convert(WorkflowMessage message) {
        StringBuilder sb = new StringBuilder(message.getType());
        if (message.getCommand() != null) {
            sb.append(' ').append(message.getCommand().getName());
            message.getCommand().getParameters().forEach((k, v) -> sb.append(' ').append(k).append('=').append(v));
        }
        sb.append(" |");
        message.getPayload().getValues().forEach((k, v) -> sb.append(' ').append(k).append('=').append(v));
        return sb.toString();
    }
}
