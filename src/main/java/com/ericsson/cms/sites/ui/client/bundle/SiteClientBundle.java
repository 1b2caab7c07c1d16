package com.ericsson.cms.sites.ui.client.bundle;

import com.ericsson.cms.sites.ui.client.entities.UISiteTreeNode;
import com.ericsson.cms.sites.ui.client.i18n.SitesConstants;
import com.ericsson.cms.sites.ui.client.images.ISiteClientBundle;
import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Image;

/**
 * The general bundle to get site icons and tool tips
 *
 *
 */
public class SiteClientBundle 
{
	/**
	 * The image bundle
	 */
	private ISiteClientBundle imageBundle = GWT.create(ISiteClientBundle.class);
	/**
	 * The constants bundle
	 */
	private SitesConstants constants = GWT.create(SitesConstants.class);
	
	/**
	 * Update site title and icon
	 * @param icon the image object to update
	 * @param siteNode the site node
	 * @param isLocalError the flag to know if it check for descendant error
	 */
	public void updateSiteIcon(Image icon, UISiteTreeNode siteNode, boolean isLocalError)
	{
		boolean isError;
		if (isLocalError)
		{
			// For a local error only the node's own error flag counts.
			isError = siteNode.isError();
		}
		else
		{
			// Otherwise an error anywhere below the node also marks it as an error. The
			// non-short-circuit '|' evaluates both flags.
			isError = siteNode.isError() | siteNode.isDescendantHasError();
		}
		// A type without a case here leaves the icon as it was.
		switch (siteNode.getType())
		{
		case LOGICAL:
			updateLogicalSiteIcon(icon, siteNode.isActive(), isError);
			break;
		case DISTRIBUTION:
			updateDistributionSiteIcon(icon, siteNode.isActive(), isError);
			break;
		case TRACKING:
			updateTrackingSiteIcon(icon, siteNode.isShared(), siteNode.isActive(), isError); 
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Update tracking site icon
	 * @param icon the image object to update
	 * @param isShared the shared flag
	 * @param isActive the active flag
	 * @param isError the error flag
	 */
	public void updateTrackingSiteIcon(Image icon, boolean isShared, boolean isActive, boolean isError)
	{
		// The error state wins over disabled, and disabled wins over the normal icon, for shared
		// and unshared sites alike.
		if (isShared)
		{
			if (isError)
			{
				updateIcon(icon, "sharedTrackingSiteError");
			}
			else if (! isActive)
			{
				updateIcon(icon, "sharedTrackingSiteDisabled");
			}
			else
			{
				updateIcon(icon, "sharedTrackingSite" );
			}
		}
		else
		{
			if (isError)
			{
				updateIcon(icon, "trackingSiteError");
			}
			else if (! isActive)
			{
				updateIcon(icon, "trackingSiteDisabled");
			}
			else
			{
				updateIcon(icon, "trackingSite");
			}
		}
	}
	
	/**
	 * Update distribution site icon
	 * @param icon the image object to update
	 * @param isActive the active flag
	 * @param isError the error flag
	 */
	public void updateDistributionSiteIcon(Image icon, boolean isActive, boolean isError)
	{
		if (isError)
		{
			updateIcon(icon, "distributionSiteError");
		}
		else if (! isActive)
		{
			updateIcon(icon, "distributionSiteDisabled");
		}
		else
		{
			updateIcon(icon, "distributionSite");
		}
		
	}
	
	/**
	 * Update logical site icon
	 * @param icon the image object to update
	 * @param isActive the active flag
	 * @param isError the error flag
	 */
	public void updateLogicalSiteIcon(Image icon, boolean isActive, boolean isError)
	{
		if (isError)
		{
			updateIcon(icon, "logicalSiteError");
		}
		else if (! isActive)
		{
			updateIcon(icon, "logicalSiteDisabled");
		}
		else
		{
			updateIcon(icon, "logicalSite");
		}
		
	}
	
	/**
	 * Updates the icon with appropriate style and title message
	 * @param icon the update icon 
	 * @param methodName the method name in the bundle
	 */
	public void updateIcon(Image icon, String methodName)
	{
		// The name is used both as the image method in the bundle and as the key of the tooltip
		// constant. A new icon needs both under the same name.
		ImageResource resource = (ImageResource) imageBundle.getResource(methodName);
		String title = constants.getString(methodName);
	    icon.setResource(resource);
	    icon.setTitle(title);
	}
	
}
