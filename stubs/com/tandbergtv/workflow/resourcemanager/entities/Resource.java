/* Stand-in for the workflow resource manager's resource. */
package com.tandbergtv.workflow.resourcemanager.entities;

public class Resource {
    private final long id;
    private final String name;

    public Resource(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
