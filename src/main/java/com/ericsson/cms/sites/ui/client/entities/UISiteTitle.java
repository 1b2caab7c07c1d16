package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.Date;

/**
 * UI Entity data container class for holding on hand title objects
 * 
 *
 */
public class UISiteTitle implements IsSerializable
{
    /**
     * The id of the SiteTitle object
     */
    private Long id;
    

    /**
     * The id of the UiTitle object
     */
    private Long uiTitleId;
    
    /**
     * The status of the title at the site
     */
    private String status;
    
    /**
     * The update time
     */
    private Date statusUpdatedTime;
    
    

	/**
     * Default Constructor
     */
    public UISiteTitle()
    {
        
    }
    
   

	/**
     * Get id
     * @return Id
     */
    public Long getId()
    {
        // Every field is null until its setter is called. The public no-argument constructor lets
        // GWT RPC build this object.
        return id;
    }

    /**
     * Set id
     * @param id Id
     */
    public void setId(Long id)
    {
        this.id = id;
    }

    /**
     * Get ui title id
     * @return
     */
	public Long getUiTitleId() 
	{
		// This id is separate from getId(): one identifies this object, the other the linked
		// title.
		return uiTitleId;
	}

	/**
	 * Set ui title id
	 * @param uiTitleId
	 */
	public void setUiTitleId(Long uiTitleId) 
	{
		this.uiTitleId = uiTitleId;
	}

	/**
	 * Get status
	 * @return
	 */
	public String getStatus() 
	{
		return status;
	}

	/**
	 * Set status
	 * @param status
	 */
	public void setStatus(String status) 
	{
		this.status = status;
	}
	
	/**
	 * Get status update time
	 * @return
	 */
	public Date getStatusUpdatedTime() 
	{
		// Returns the stored Date itself, so a caller that changes it changes this object too.
		return statusUpdatedTime;
	}

	/**
	 * Set status update time
	 * @param statusUpdatedTime status update time
	 */
	public void setStatusUpdatedTime(Date statusUpdatedTime) 
	{
		// The given Date is kept as is, not copied.
		this.statusUpdatedTime = statusUpdatedTime;
	}
	
	
}
