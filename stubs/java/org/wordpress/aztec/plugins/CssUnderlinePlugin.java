/*
 * Stand-in for Aztec's CssUnderlinePlugin (org.wordpress.aztec.plugins; the library is not served
 * here). The real plugin handles CSS underline styles in the HTML; this stand-in's editor keeps to
 * Android's HTML, so the plugin is accepted by Aztec.addPlugin and changes nothing.
 */
package org.wordpress.aztec.plugins;

public class CssUnderlinePlugin implements IAztecPlugin {
    public CssUnderlinePlugin() {
    }
}
