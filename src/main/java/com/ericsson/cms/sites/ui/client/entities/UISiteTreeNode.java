/*
 * Node of a sites tree: addChild links child and parent both ways, the error flags let a node show
 * that something below it failed, and equals and hashCode key a node by its site id plus its
 * parent's site id. A site hanging under several parents therefore appears as several unequal
 * nodes, one per parent.
 */
package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * One site in the sites tree, with its children and a link back to its parent node. Two nodes are
 * equal when they show the same site under the same parent, so a node is found again after the
 * tree is reloaded.
 */
public class UISiteTreeNode implements IsSerializable {
    private int id;
    private String name;
    private UISiteType type;
    private boolean active;
    private boolean shared;
    private boolean error;
    private boolean descendantHasError;
    /**
     * Set only by addChild, and equals and hashCode depend on it, so attach a node to its parent
     * before putting it in a hash-based collection; attaching it afterwards changes its hash.
     */
    private UISiteTreeNode parent;
    private List<UISiteTreeNode> children = new ArrayList<UISiteTreeNode>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UISiteType getType() {
        return type;
    }

    public void setType(UISiteType type) {
        this.type = type;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** True when the site hangs under more than one parent. */
    public boolean isShared() {
        return shared;
    }

    public void setShared(boolean shared) {
        this.shared = shared;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isDescendantHasError() {
        return descendantHasError;
    }

    public void setDescendantHasError(boolean descendantHasError) {
        this.descendantHasError = descendantHasError;
    }

    /** The node this one was added to, or null for a top-level site. */
    public UISiteTreeNode getParent() {
        return parent;
    }

    /** Appends a child and makes this node its parent. */
    public void addChild(UISiteTreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public List<UISiteTreeNode> getChildren() {
        return children;
    }

    public boolean hasChildren() {
        return !children.isEmpty();
    }

    /**
     * Every top-level node reports -1, so two top-level nodes with the same id are equal.
     */
    private int parentId() {
        return parent == null ? -1 : parent.id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof UISiteTreeNode)) {
            return false;
        }
        UISiteTreeNode other = (UISiteTreeNode) o;
        return id == other.id && parentId() == other.parentId();
    }

    @Override
    public int hashCode() {
        // Example: site 7 under site 3 hashes to 31 * 7 + 3 = 220, and the same site at top level
        // hashes to 217 - 1 = 216; overflow on large ids only wraps the hash.
        return 31 * id + parentId();
    }
}
