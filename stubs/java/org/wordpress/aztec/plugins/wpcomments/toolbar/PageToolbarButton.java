/*
 * Stand-in for Aztec's PageToolbarButton (org.wordpress.aztec.plugins.wpcomments.toolbar; the
 * library is not served here). The real plugin handles a toolbar button inserting a nextpage
 * comment; this stand-in's editor keeps to Android's HTML, so the plugin is accepted by
 * Aztec.addPlugin and changes nothing.
 */
package org.wordpress.aztec.plugins.wpcomments.toolbar;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.plugins.IAztecPlugin;

public class PageToolbarButton implements IAztecPlugin {
    public PageToolbarButton(AztecText visualEditor) {
    }
}
