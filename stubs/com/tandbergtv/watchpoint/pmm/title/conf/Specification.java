/* Stand-in for the title specification (metadata format). */
package com.tandbergtv.watchpoint.pmm.title.conf;

public class Specification {
    private final String name;

    public Specification(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
