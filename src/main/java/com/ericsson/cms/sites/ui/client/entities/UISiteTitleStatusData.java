package com.ericsson.cms.sites.ui.client.entities;

import com.google.gwt.user.client.rpc.IsSerializable;

import java.util.ArrayList;
import java.util.List;

/**
 * Container for holding the ordered result data and the total amount of matching records.
 *
 */
public class UISiteTitleStatusData implements IsSerializable 
{

	/**
	 * Collection of ordered search result records.
	 */

    private List<UISiteTitleStatusRecord> uiSiteTitleStatusRecords = new ArrayList<UISiteTitleStatusRecord>();

	/**
	 * Holds the total amount of matching records for the search query.
	 */
	private int totalCount;
	
	
	
	/**
     * Constructor
     */
    public UISiteTitleStatusData() 
    {
   
    }

	/**
	 * Get site title status records
	 * @return
	 */
	public List<UISiteTitleStatusRecord> getUiSiteTitleStatusRecords() 
	{
		// Returns the live list, so changes through it change this object.
		return uiSiteTitleStatusRecords;
	}



	/**
	 * Set site title status records
	 * @param uiSiteTitleStatusRecords
	 */
	public void setUiSiteTitleStatusRecords(List<UISiteTitleStatusRecord> uiSiteTitleStatusRecords) 
	{
		// After a null is set here, addUISiteTitleStatusRecord throws a NullPointerException.
		this.uiSiteTitleStatusRecords = uiSiteTitleStatusRecords;
	}

	
	/**
	 * Add site title status record to collection
	 * @param uiSiteTitleStatusRecord
	 */
	public void addUISiteTitleStatusRecord(UISiteTitleStatusRecord uiSiteTitleStatusRecord) 
	{
		// Adding a record does not change totalCount. The total counts every match for the query
		// and can be larger than the list.
		this.uiSiteTitleStatusRecords.add(uiSiteTitleStatusRecord);
	}

	/**
	 * Get total count
	 * @return
	 */
	public int getTotalCount() 
	{
		return totalCount;
	}

	/**
	 * Set total count
	 * @param totalCount
	 */
	public void setTotalCount(int totalCount) 
	{
		// Kept apart from the list size, since the list may hold only part of the matches.
		this.totalCount = totalCount;
	}
	
}
