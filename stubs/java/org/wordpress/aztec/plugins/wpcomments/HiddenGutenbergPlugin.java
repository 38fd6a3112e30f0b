/*
 * Stand-in for Aztec's HiddenGutenbergPlugin (org.wordpress.aztec.plugins.wpcomments; the library
 * is not served here). The real plugin handles hidden Gutenberg block comments; this stand-in's
 * editor keeps to Android's HTML, so the plugin is accepted by Aztec.addPlugin and changes nothing.
 */
package org.wordpress.aztec.plugins.wpcomments;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.plugins.IAztecPlugin;

public class HiddenGutenbergPlugin implements IAztecPlugin {
    public HiddenGutenbergPlugin(AztecText visualEditor) {
    }
}
