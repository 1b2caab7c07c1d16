/* Stand-in for the workflow resource manager's resource group. */
package com.tandbergtv.workflow.resourcemanager.entities;

import java.util.List;

public class ResourceGroup {
    private final String name;
    private final List<Resource> resources;

    public ResourceGroup(String name, List<Resource> resources) {
        this.name = name;
        this.resources = resources;
    }

    public String getName() {
        return name;
    }

    public List<Resource> getResources() {
        return resources;
    }
}
