/* Stand-in for the host toolkit's ImageWidget: an image. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.basic;

import com.google.gwt.user.client.ui.Image;

/** an image. */
public class ImageWidget extends Image {

}
