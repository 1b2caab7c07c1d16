/* Stand-in for the host toolkit's TreeWidget: a tree. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.basic;

import com.google.gwt.user.client.ui.Tree;

/** a tree. */
public class TreeWidget extends Tree {

}
