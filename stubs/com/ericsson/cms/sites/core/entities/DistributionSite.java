/* Stand-in for the sites core's distribution site: where titles are sent, by a template on a resource. */
package com.ericsson.cms.sites.core.entities;

import java.util.List;
import java.util.Map;

public class DistributionSite extends Site {
    private String metadataFormat;
    private List<String> fileLookupKeys;
    private DistributionOption distributionOption;
    private String distTemplateName;
    private Map<String, String> distConfParams;
    private Long associatedResourceId;
    private Integer alertDelayPeriod;

    @Override
    public SiteType getType() {
        return SiteType.DISTRIBUTION;
    }

    public String getMetadataFormat() {
        return metadataFormat;
    }

    public void setMetadataFormat(String metadataFormat) {
        this.metadataFormat = metadataFormat;
    }

    public List<String> getFileLookupKeys() {
        return fileLookupKeys;
    }

    public void setFileLookupKeys(List<String> fileLookupKeys) {
        this.fileLookupKeys = fileLookupKeys;
    }

    public DistributionOption getDistributionOption() {
        return distributionOption;
    }

    public void setDistributionOption(DistributionOption distributionOption) {
        this.distributionOption = distributionOption;
    }

    public String getDistTemplateName() {
        return distTemplateName;
    }

    public void setDistTemplateName(String distTemplateName) {
        this.distTemplateName = distTemplateName;
    }

    public Map<String, String> getDistConfParams() {
        return distConfParams;
    }

    public void setDistConfParams(Map<String, String> distConfParams) {
        this.distConfParams = distConfParams;
    }

    public Long getAssociatedResourceId() {
        return associatedResourceId;
    }

    public void setAssociatedResourceId(Long associatedResourceId) {
        this.associatedResourceId = associatedResourceId;
    }

    public Integer getAlertDelayPeriod() {
        return alertDelayPeriod;
    }

    public void setAlertDelayPeriod(Integer alertDelayPeriod) {
        this.alertDelayPeriod = alertDelayPeriod;
    }
}
