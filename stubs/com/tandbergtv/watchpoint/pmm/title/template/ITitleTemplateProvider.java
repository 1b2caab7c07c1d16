/* Stand-in for the provider of workflow templates that can run on titles. */
package com.tandbergtv.watchpoint.pmm.title.template;

import com.tandbergtv.workflow.core.WorkflowTemplate;

import java.util.Collection;

public interface ITitleTemplateProvider {
    Collection<WorkflowTemplate> getTemplates();
}
