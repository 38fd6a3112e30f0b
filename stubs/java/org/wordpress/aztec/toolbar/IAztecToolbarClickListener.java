/*
 * Stand-in for Aztec's IAztecToolbarClickListener (org.wordpress.aztec.toolbar, not served here).
 * The stand-in toolbar has no heading, list or expand/collapse buttons, so it calls only the
 * format, HTML and media callbacks.
 */
package org.wordpress.aztec.toolbar;

import org.wordpress.aztec.ITextFormat;

public interface IAztecToolbarClickListener {
    void onToolbarCollapseButtonClicked();

    void onToolbarExpandButtonClicked();

    void onToolbarFormatButtonClicked(ITextFormat format, boolean isKeyboardShortcut);

    void onToolbarHeadingButtonClicked();

    void onToolbarHtmlButtonClicked();

    void onToolbarListButtonClicked();

    /** True if the listener took the click; else the toolbar switches to its media buttons. */
    boolean onToolbarMediaButtonClicked();
}
