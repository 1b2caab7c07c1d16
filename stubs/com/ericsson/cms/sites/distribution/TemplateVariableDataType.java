/* Stand-in for the distribution part's data types of template variables. */
package com.ericsson.cms.sites.distribution;

public enum TemplateVariableDataType {
    UNKNOWN, INTEGER, STRING, BOOLEAN, DATE
}
