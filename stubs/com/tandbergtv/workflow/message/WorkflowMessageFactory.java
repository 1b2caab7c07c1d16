/* Stand-in for the workflow message factory. */
package com.tandbergtv.workflow.message;

public class WorkflowMessageFactory {
    public static WorkflowMessage createControlMessage(String type) {
        return new WorkflowMessage(type);
    }
}
