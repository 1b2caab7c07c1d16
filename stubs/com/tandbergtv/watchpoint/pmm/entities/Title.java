/* Stand-in for the title entity: a local title copied from a master title (originalId). */
package com.tandbergtv.watchpoint.pmm.entities;

public class Title {
    private final long id;
    private final long originalId;

    public Title(long id, long originalId) {
        this.id = id;
        this.originalId = originalId;
    }

    public long getId() {
        return id;
    }

    public long getOriginalId() {
        return originalId;
    }
}
