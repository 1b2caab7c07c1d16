/* Stand-in for the sites core's site entity: a node of the site tree with its parents, children and job context. */
package com.ericsson.cms.sites.core.entities;

import com.tandbergtv.watchpoint.pmm.entities.Context;

import java.util.ArrayList;
import java.util.List;

public abstract class Site {
    private Integer id;
    private String name;
    private String externalId;
    private String description;
    private boolean active;
    private Context context;
    private final List<Site> siteParents = new ArrayList<>();
    private final List<Site> siteChildren = new ArrayList<>();

    public abstract SiteType getType();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<Site> getSiteParents() {
        return siteParents;
    }

    public List<Site> getSiteChildren() {
        return siteChildren;
    }
}
