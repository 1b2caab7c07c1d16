/* Stand-in for the workflow resource manager. */
package com.tandbergtv.workflow.resourcemanager;

import com.tandbergtv.workflow.resourcemanager.entities.ResourceGroup;

import java.util.Collection;

public interface ResourceManagement {
    Collection<ResourceGroup> getAllResourceGroups();
}
