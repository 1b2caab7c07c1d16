/* Stand-in for the host toolkit's FrameWidget: an inline frame. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.basic;

import com.google.gwt.user.client.ui.Frame;

/** an inline frame. */
public class FrameWidget extends Frame {

}
