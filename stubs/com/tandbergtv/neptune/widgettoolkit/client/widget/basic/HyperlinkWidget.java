/* Stand-in for the host toolkit's HyperlinkWidget: a link to a history token. */
package com.tandbergtv.neptune.widgettoolkit.client.widget.basic;

import com.google.gwt.user.client.ui.Hyperlink;

/** a link to a history token. */
public class HyperlinkWidget extends Hyperlink {
    public HyperlinkWidget(String text, String historyToken) {
        super(text, historyToken);
    }
}
