/* Stand-in for the workflow utilities' sort order. */
package com.tandbergtv.workflow.util;

public enum SortingOrder {
    ASCENDING, DESCENDING
}
