/*
 * Stand-in for Aztec's AztecTextFormat (org.wordpress.aztec, not served here): the formats the
 * stand-in toolbar offers.
 */
package org.wordpress.aztec;

import android.graphics.Typeface;

public enum AztecTextFormat implements ITextFormat {
    FORMAT_BOLD(Typeface.BOLD),
    FORMAT_ITALIC(Typeface.ITALIC);

    final int mStyle;

    AztecTextFormat(int style) {
        mStyle = style;
    }
}
