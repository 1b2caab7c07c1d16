/* Stand-in for the workflow engine's template. */
package com.tandbergtv.workflow.core;

public class WorkflowTemplate {
    private final String name;

    public WorkflowTemplate(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
