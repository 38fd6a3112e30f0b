/*
 * Stand-in for Aztec's CaptionShortcodePlugin (org.wordpress.aztec.plugins.shortcodes; the library
 * is not served here). The real plugin handles [caption] shortcodes; this stand-in's editor keeps
 * to Android's HTML, so the plugin is accepted by Aztec.addPlugin and changes nothing.
 */
package org.wordpress.aztec.plugins.shortcodes;

import org.wordpress.aztec.AztecText;
import org.wordpress.aztec.plugins.IAztecPlugin;

public class CaptionShortcodePlugin implements IAztecPlugin {
    public CaptionShortcodePlugin(AztecText visualEditor) {
    }
}
